/*
 * Wraps the application's default preferences file in static getters and putters, opening it on
 * every call through the application Utils holds.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** The app's key-value settings (the default preferences file of the application). */
public final class SpHelper {
    private SpHelper() {
    }

    private static SharedPreferences prefs() {
        Context app = Utils.getApp();
        // Package name plus "_preferences" is the file name PreferenceManager uses for its
        // defaults, so values here are shared with it.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key) {
        // An absent key reads -1, so a caller can't tell it from a stored -1.
        return prefs().getLong(key, -1);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
