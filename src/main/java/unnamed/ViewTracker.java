/*
 * Both calls only pass the wallpaper address to ErrorLogger.log, so show and reload leave
 * identical entries.
 */
package unnamed;

/** Notes which wallpaper a page showed or loaded again. */
public final class ViewTracker {
    private ViewTracker() {
    }

    public static void trackShow(String url) {
        ErrorLogger.log(url);
    }

    public static void trackReload(String url) {
        ErrorLogger.log(url);
    }
}
