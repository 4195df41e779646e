/*
 * Routes Runnables either to a Handler on the main looper or to a single background worker thread.
 * Both are static and shared by the whole process, and are created once when the class loads. The
 * post methods always queue behind the main looper's pending messages. execute instead runs the
 * work inline when the caller is already on the main thread. Background work goes to the worker.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the ad layer's work on the main thread (or, when asked, on a background worker). */
public class MainThreadExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * With only one worker thread, background tasks never overlap and run in the order they were
     * submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postOnMain(Runnable runnable) {
        post(runnable);
    }

    /** Runs on the main thread (at once when already there). */
    public static void runOnMain(Runnable runnable) {
        execute(runnable, false);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }

    /**
     * Only pending main-thread posts of this same Runnable instance are removed; work already run,
     * or handed to the worker, is unaffected.
     */
    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** Runs on the main thread (at once when already there). */
    public static void execute(Runnable runnable) {
        execute(runnable, false);
    }

    /** Runs on a background worker when asked, else on the main thread (at once when already there). */
    public static void execute(Runnable runnable, boolean background) {
        if (background) {
            WORKER.execute(runnable);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
