/*
 * Forwards a tag and a message to Android's debug log level.
 */
package unnamed;

import android.util.Log;

/** Debug log of the GL renderer. */
public final class Logger5 {
    private Logger5() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
