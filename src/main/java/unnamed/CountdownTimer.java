/*
 * Posts a repeating runnable to the main looper. Each run works out the time left from
 * elapsedRealtime, calls onTick and posts itself again. Once the deadline has passed, it calls
 * onFinish once and stops.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down on the main thread: ticks every interval and finishes when the time is up
 * (onFinish(Integer.MAX_VALUE)). Starting it again restarts the count.
 */
public abstract class CountdownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A run already under way returns here after cancel(), because removeCallbacks only
            // removes runs still pending.
            if (!running) {
                return;
            }
            // The time left is measured from a fixed deadline, so late posts don't add up into
            // drift.
            long left = stopAt - android.os.SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                onFinish(Integer.MAX_VALUE);
                return;
            }
            onTick(left);
            // Taking the shorter wait keeps the last one from overshooting. With 5000 ms and a
            // 2000 ms interval, the ticks come at about 5000, 3000 and 1000 ms left, and the timer
            // finishes 1000 ms later. onTick never receives 0.
            handler.postDelayed(this, Math.min(left, countDownInterval));
        }
    };

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish(int what);

    public synchronized void start() {
        // Cancelling first leaves only one chain of ticks running.
        cancel();
        running = true;
        stopAt = android.os.SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public synchronized void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
