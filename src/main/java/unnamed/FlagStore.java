/*
 * Reads and writes booleans in a private SharedPreferences file through the app context held by
 * Utils, so callers pass no Context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** One-time flags of the app (e.g. whether old preferences still need moving), in their own file. */
public final class FlagStore {
    private static final String NAME = "flags";

    private FlagStore() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a getBoolean right
        // after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }
}
