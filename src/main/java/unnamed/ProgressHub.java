/*
 * All work runs on the main looper. start posts tick, which recomputes progress from the
 * wall-clock time since startTime and reposts itself every 50 ms. The listeners are plain fields
 * that the setters replace, and one shared instance serves the whole app.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The splash screen's progress clock: from start() it reports the progress in 1/10000 steps
 * every tick until it is full (in {@link #DURATION_MS}), then calls the finish listener.
 * Setting the finish listener to null stops the clock.
 */
public final class ProgressHub {
    public static final int FULL = 10000;
    public static final long DURATION_MS = 15000;
    private static final long TICK_MS = 50;
    private static final ProgressHub INSTANCE = new ProgressHub();

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public interface FinishListener {
        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressListener progressListener;
    private FinishListener finishListener;
    private long startTime;
    private int progress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            // Progress is based on time, so a late tick jumps ahead instead of slowing the clock.
            // Example: 3000 ms elapsed gives 3000 * 10000 / 15000 = 2000, and from 15000 ms on the
            // min holds it at 10000.
            progress = (int) Math.min(FULL, elapsed * FULL / DURATION_MS);
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
            if (progress < FULL) {
                // Reposting stops at full, so the finish listener runs once per start, if one is
                // set at that moment.
                handler.postDelayed(this, TICK_MS);
            } else if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    };

    public static ProgressHub getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so that start can follow in the same chain.
     */
    public ProgressHub onProgress(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
        if (listener == null) {
            // Null also cancels the pending tick and drops the progress listener, so neither
            // listener is called afterwards.
            handler.removeCallbacks(tick);
            progressListener = null;
        }
    }

    public void start() {
        // Any pending tick is removed first, so a restart doesn't run two clocks at once.
        handler.removeCallbacks(tick);
        startTime = System.currentTimeMillis();
        progress = 0;
        handler.post(tick);
    }

    public int getProgress() {
        return progress;
    }
}
