/*
 * Static wrappers that pass their arguments unchanged to the matching ScheduledExecutorService
 * method on the executor given first, and return its ScheduledFuture.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutorKt {
    /**
     * With a fixed delay, each wait of delay starts when the previous run ends, so a slow run
     * pushes every later run back.
     */
    public static final ScheduledFuture scheduleWithFixedDelay(ScheduledExecutorService $this$scheduleWithFixedDelay, Runnable r, long initialDelay, long delay, TimeUnit unit) {
        return $this$scheduleWithFixedDelay.scheduleWithFixedDelay(r, initialDelay, delay, unit);
    }

    public static final ScheduledFuture scheduleCallable(ScheduledExecutorService $this$schedule, Callable c, final long delay, TimeUnit unit) {
        return $this$schedule.schedule(c, delay, unit);
    }

    public static final ScheduledFuture scheduleDelayed(ScheduledExecutorService $this$schedule, Runnable r, final long delay, TimeUnit unit) {
        return $this$schedule.schedule(r, delay, unit);
    }

    /**
     * At a fixed rate, runs are timed by period from the first start; a run that overruns delays
     * the next one instead of overlapping it.
     */
    public static final ScheduledFuture scheduleAtFixedRate(ScheduledExecutorService $this$scheduleAtFixedRate, Runnable r, long initialDelay, long period, TimeUnit unit) {
        return $this$scheduleAtFixedRate.scheduleAtFixedRate(r, initialDelay, period, unit);
    }
}
