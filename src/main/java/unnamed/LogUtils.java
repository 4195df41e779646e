/*
 * Holds a static debug flag that stays false until setDebug is called; e writes to Android's error
 * log whatever the flag says.
 */
package unnamed;

/** The statistics SDK's log switch: AppConfig.Builder.build sets it from the config's debug flag. */
public final class LogUtils {
    private static boolean debug;

    private LogUtils() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
