/*
 * Wraps an AdPrefs store whose name comes from StringDecoder, as does the switch key, and
 * setActive writes one boolean into it.
 */
package unnamed;

import android.content.Context;

/** The ad layer's own switches, kept across launches. */
public class AdSettings {
    private final AdPrefs prefs;

    public AdSettings(Context context) {
        prefs = new AdPrefs(context, StringDecoder.decode(""));
    }

    /** Whether the reward-video shake watch is active. */
    public void setActive(boolean active) {
        prefs.putBoolean(StringDecoder.decode(""), active);
    }
}
