/*
 * Bridges MiitHelper's OAID callback to this class's own Callback: a failure's error code goes to
 * onError, and a success's OAID goes to onResult.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.common.base.utils.MiitHelper;

/**
 * Starts the OAID SDK with the app's certificate and hands its answer on: the OAID, or the SDK's error code.
 */
public class OaidCallbackHelper {

    public interface Callback {
        void onError(int errorCode);

        void onResult(String oaid);
    }

    private final Callback callback;

    public OaidCallbackHelper(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each call builds a new MiitHelper and starts loading; the answer arrives on whichever thread
     * MiitHelper calls back on, which this code does not switch.
     */
    public void start(Context context, String cert) {
        new MiitHelper(new MiitHelper.OaidCallback() {
            @Override
            public void onFailed(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(String oaid) {
                callback.onResult(oaid);
            }
        }).loadOaid(context);
    }
}
