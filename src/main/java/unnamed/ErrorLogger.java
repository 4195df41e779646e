/*
 * Routes messages to Android's log under one tag at three levels. log and print write warnings;
 * logError, error and logFailure write errors; info and logEvent write info lines.
 */
package unnamed;

import android.util.Log;

/**
 * Writes the app's error and info messages to the log.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        logError(msg);
    }

    public static void logFailure(String msg) {
        logError(msg);
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void logEvent(String msg) {
        info(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
