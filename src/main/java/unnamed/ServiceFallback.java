/*
 * Static replies for a download service that is not bound. Each method logs a warning naming the
 * request, then returns a fixed answer: 0 for the status and sizes, true for isIdle, and false for
 * every other yes-or-no query. The void methods only log.
 */
package unnamed;

import android.app.Notification;
import android.util.Log;

/**
 * What the download proxy answers while its service isn't bound: nothing can be asked of it, so
 * each request is logged and answered as for a task the service doesn't know.
 */
public final class ServiceFallback {
    private static final String TAG = "ServiceFallback";

    private ServiceFallback() {
    }

    private static void notConnected(String request) {
        // Logs at warning level on every call, so repeated requests while unbound each leave a
        // line.
        Log.w(TAG, "download service not connected: " + request);
    }

    public static byte getStatus(int id) {
        notConnected("status of " + id);
        // 0 is the status that RemoteServiceStub.isRunning treats as not running, so the bound and
        // unbound paths agree.
        return 0;
    }

    /** Unbound, the service runs no download. */
    public static boolean isIdle() {
        notConnected("idle");
        return true;
    }

    public static void release() {
        notConnected("release");
    }

    public static boolean isDownloading(int id) {
        notConnected("is downloading " + id);
        return false;
    }

    public static long getSoFar(int id) {
        notConnected("so far of " + id);
        return 0;
    }

    public static long getTotal(int id) {
        notConnected("total of " + id);
        return 0;
    }

    public static boolean checkFileExists(String url, String path) {
        notConnected("check " + url);
        // Gives false even when the file is on disk, while the bound stub checks the file system.
        return false;
    }

    /**
     * Takes only three of the download arguments, and only the url goes into the log line.
     */
    public static boolean startDownload(String url, String path, boolean pathAsDirectory) {
        notConnected("start " + url);
        return false;
    }

    public static boolean isRunning(int id) {
        notConnected("is running " + id);
        return false;
    }

    public static boolean pause(int id) {
        notConnected("pause " + id);
        return false;
    }

    public static void pauseAllTasks() {
        notConnected("pause all");
    }

    public static void startForeground(int id, Notification notification) {
        notConnected("start foreground");
    }

    public static void stopForeground(boolean removeNotification) {
        notConnected("stop foreground");
    }
}
