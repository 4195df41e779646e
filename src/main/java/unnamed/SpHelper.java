package unnamed;

import com.blankj.utilcode.util.SPUtils;

/** The app's key-value settings (the default preferences file of the application). */
public final class SpHelper {
    private SpHelper() {
    }

    private static SPUtils prefs() {
        return SPUtils.getInstance();
    }

    public static String getString(String key) {
        return prefs().getString(key);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().put(key, value);
    }

    public static long getLong(String key) {
        return prefs().getLong(key);
    }

    public static void putLong(String key, long value) {
        prefs().put(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().put(key, value);
    }
}
