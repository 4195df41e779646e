/*
 * Main-thread work goes through one shared Handler and background work through one static cached
 * pool, which nothing here ever shuts down.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread (now or later) or on a background pool.
 */
public final class ThreadUtils3 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadUtils3() {
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runInUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeMainCallbacks(Runnable runnable) {
        // Removal matches the same Runnable instance that was posted, so a caller must keep that
        // reference to cancel it.
        MAIN.removeCallbacks(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        // A cached pool reuses idle threads and starts new ones, without limit, when all of them
        // are busy.
        POOL.execute(runnable);
    }

    public static void executeInThreadPool(Runnable runnable) {
        runOnBackground(runnable);
    }
}
