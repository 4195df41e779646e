/*
 * One private preferences file holds one string, the wallpaper's source URL, which static calls
 * read and write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The source the live wallpaper shows, kept across restarts. */
public final class PrefStore {
    private static final String NAME = "wallpaper_source";
    private static final String KEY_SOURCE_URL = "source_url";

    private PrefStore() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any context, even a short-lived one, reaches
        // the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSourceUrl(Context context) {
        // Returns the empty string until something has been saved.
        return prefs(context).getString(KEY_SOURCE_URL, "");
    }

    public static void setSourceUrl(String url, Context context) {
        prefs(context).edit().putString(KEY_SOURCE_URL, url).apply();
    }
}
