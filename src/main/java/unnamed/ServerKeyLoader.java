package unnamed;

import android.content.Context;

/**
 * The login flow's part of RemoteConfigLoader (out of the build): answers with the server key that the
 * remote config selected for this device. Its config address is a hidden string, so none is selected
 * and the answer is null, as RemoteConfigLoader's own path gives when the config can't be fetched.
 */
public final class ServerKeyLoader {

    private static final ServerKeyLoader INSTANCE = new ServerKeyLoader();

    public interface Listener {
        void onResult(String server);
    }

    public static ServerKeyLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, Listener listener) {
        listener.onResult(null);
    }
}
