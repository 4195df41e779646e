/*
 * Stores the elapsed-realtime clock reading at the most recent request end in one static field.
 */
package unnamed;

import android.os.SystemClock;

/** Notes when the page's last request ended. */
public class UsageTracker {
    private static long lastRequestEnd;

    public static void onRequestEnd() {
        lastRequestEnd = SystemClock.elapsedRealtime();
    }
}
