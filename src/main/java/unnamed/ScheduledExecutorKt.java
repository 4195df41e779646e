package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutorKt {
    public static final ScheduledFuture scheduleWithFixedDelay(ScheduledExecutor $this$scheduleWithFixedDelay, Runnable r, long initialDelay, long delay, TimeUnit unit) {
        return $this$scheduleWithFixedDelay.scheduleWithFixedDelay_2(r, initialDelay, delay, unit);
    }

    public static final ScheduledFuture scheduleCallable(ScheduledExecutor $this$schedule, Callable c, final long delay, TimeUnit unit) {
        return $this$schedule.schedule_3(c, delay, unit);
    }

    public static final ScheduledFuture scheduleDelayed(ScheduledExecutor $this$schedule, Runnable r, final long delay, TimeUnit unit) {
        return $this$schedule.schedule_2(r, delay, unit);
    }

    public static final ScheduledFuture scheduleAtFixedRate(ScheduledExecutor $this$scheduleAtFixedRate, Runnable r, long initialDelay, long period, TimeUnit unit) {
        return $this$scheduleAtFixedRate.scheduleAtFixedRate_2(r, initialDelay, period, unit);
    }
}
