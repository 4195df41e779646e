/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each type adds its own
 * prefix to the key: "i:", "l:", "b:" or "s:". So putInt("x", 3) writes "i:x", and getLong("x")
 * then reads "l:x" and gets 0. Writes use apply(), which returns before the disk write finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's own key-value settings (counters, times, flags, JSON), kept in SharedPreferences.
 * Each value type has its own key space, so one key may hold a count and a flag side by side.
 */
public final class ConfigStore {
    private static final String FILE = "config_store";

    private ConfigStore() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        // A missing key gives defValue, which is 0 in the one-argument form.
        return prefs().getInt("i:" + key, defValue);
    }

    public static int getIntOrDefault(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt("i:" + key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        // A missing key gives defValue, which is 0L in the one-argument form.
        return prefs().getLong("l:" + key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong("l:" + key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean("b:" + key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean("b:" + key, value).apply();
    }

    public static void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public static String getString(String key) {
        // A missing key gives "", so a stored empty string and no value at all look the same.
        return prefs().getString("s:" + key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString("s:" + key, value).apply();
    }

    /**
     * get, put, setFlag and getIntOrDefault only forward to the typed methods, so they use the
     * same prefixed keys.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }
}
