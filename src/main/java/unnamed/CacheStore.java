/*
 * Keeps one JSON string of main tabs in SharedPreferences so it survives restarts. save replaces
 * the stored text; load reads it back.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/** The cached main-tab list (JSON) that DataRepository falls back on when the server hands none. */
public final class CacheStore {
    private static final String FILE = "cache_store";
    private static final String KEY = "main_tabs";

    private CacheStore() {
    }

    public static void save(String data) {
        // apply stores the value in memory at once and writes the file in the background.
        Utils.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, data).apply();
    }

    public static String load() {
        // Returns null when nothing was ever saved.
        return Utils.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
