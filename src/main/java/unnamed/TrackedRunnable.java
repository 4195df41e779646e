/*
 * Wraps a task so that an exception it throws is logged with the thread name and a creation-time
 * stack trace instead of propagating.
 */
package unnamed;

import android.util.Log;

public class TrackedRunnable implements Runnable {
    public final Runnable task;
    public final String threadName;
    public final String stackTrace;

    public TrackedRunnable(Runnable task, String threadName) {
        this.task = task;
        this.threadName = threadName;
        // Captured at construction, so the log shows where the wrapper was created rather than
        // where it ran.
        stackTrace = Log.getStackTraceString(new RuntimeException("origin stacktrace"));
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.error("TrackerDr", "Thread:"
                    + threadName + " exception\n" + stackTrace, e);
        }
    }
}
