/*
 * Runs a task on the main looper through a Runnable that posts itself again. schedule stores the
 * task and its timings. start posts the first tick after delayMs. Each tick posts the next one
 * periodMs later and then runs the task. The running flag and removeCallbacks together end the
 * chain.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a first delay and then at a fixed period, between start() and stop().
 */
public class RepeatingTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private long delayMs;
    private long periodMs;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // After stop, a tick that still runs returns here without posting itself again.
            if (!running) {
                return;
            }
            // Posting the next tick before task.run measures each period from the start of a tick.
            // A task that throws still has its next tick queued, and a task that calls stop
            // removes that tick.
            handler.postDelayed(this, periodMs);
            task.run();
        }
    };

    /** Sets the task, its first delay and its period (the timer starts on start()). */
    public void schedule(Runnable task, long delayMs, long periodMs) {
        this.task = task;
        this.delayMs = delayMs;
        this.periodMs = periodMs;
    }

    /** (Re)starts the count: the task first runs one delay from now. */
    public void start() {
        // Without a prior schedule there is no task, so start does nothing.
        if (task == null) {
            return;
        }
        // Removing any queued tick first makes a second start restart the delay, instead of
        // running two chains side by side.
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, delayMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
