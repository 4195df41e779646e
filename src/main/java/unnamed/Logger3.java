/*
 * Writes a message and a throwable to Android's error log under the tag Logger3.
 */
package unnamed;

import android.util.Log;

/**
 * Logs the statistics layer's errors.
 */
public final class Logger3 {
    private Logger3() {
    }

    public static void error(String msg, Throwable t) {
        Log.e("Logger3", msg, t);
    }
}
