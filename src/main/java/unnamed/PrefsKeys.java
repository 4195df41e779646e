/*
 * apply writes in the background, so putString returns at once, and later reads from the same
 * preferences see the value.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Writes to preferences.
 */
public final class PrefsKeys {

    private PrefsKeys() {
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
