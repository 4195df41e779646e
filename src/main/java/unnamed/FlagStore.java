package unnamed;

import com.blankj.utilcode.util.SPUtils;

/** One-time flags of the app (e.g. whether old preferences still need moving), in their own file. */
public final class FlagStore {
    private static final String NAME = "flags";

    private FlagStore() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance(NAME).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SPUtils.getInstance(NAME).put(key, value);
    }
}
