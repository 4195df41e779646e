/*
 * Writes debug-level messages to logcat under the tag AppLog.
 */
package unnamed;

import android.util.Log;

public final class AppLog {
    private AppLog() {
    }

    public static void log(String msg) {
        Log.d("AppLog", msg);
    }
}
