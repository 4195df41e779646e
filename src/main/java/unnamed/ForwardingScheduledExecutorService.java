/*
 * Adds scheduling to TaskWrappingExecutorService. Each schedule method wraps the task with the
 * parent's wrapRunnable or wrapCallable and passes it to the delegate with the timing arguments
 * unchanged, returning the delegate's future. Because these methods are final, subclasses can
 * change behaviour only through the wrapping.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@GwtIncompatible
@CanIgnoreReturnValue
public abstract class ForwardingScheduledExecutorService extends TaskWrappingExecutorService implements ScheduledExecutorService {
    /**
     * The same object is passed to super; this typed copy is what the schedule calls use.
     */
    public final ScheduledExecutorService delegate;

    public ForwardingScheduledExecutorService(ScheduledExecutorService delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return this.delegate.schedule(wrapRunnable(command), delay, unit);
    }

    @Override
    public final <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return this.delegate.schedule(wrapCallable(callable), delay, unit);
    }

    @Override
    public final ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        // The delegate repeats the wrapped Runnable, so the wrapping applies to every run, not
        // just the first.
        return this.delegate.scheduleAtFixedRate(wrapRunnable(command), initialDelay, period, unit);
    }

    @Override
    public final ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return this.delegate.scheduleWithFixedDelay(wrapRunnable(command), initialDelay, delay, unit);
    }
}
