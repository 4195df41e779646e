/*
 * A static wrapper that writes an error and its throwable to the Android log; it cannot be
 * instantiated.
 */
package unnamed;

import android.util.Log;

/**
 * The SDK's error log.
 */
public final class AdLogger {

    private AdLogger() {
    }

    public static void error(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
