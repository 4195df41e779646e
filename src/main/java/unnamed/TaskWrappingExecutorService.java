/*
 * Every submission path wraps its tasks and then forwards them to the delegate, while the
 * lifecycle methods forward unchanged. All of them are final, so a subclass changes behaviour only
 * through wrapCallable and, if it wants, wrapRunnable. Runnables are turned into callables first,
 * so a single wrapCallable sees every kind of task.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An executor service that hands every task to its delegate wrapped by {@link #wrapCallable}, so a
 * subclass can run code around each task.
 */
public abstract class TaskWrappingExecutorService implements ExecutorService {
    /**
     * The delegate owns the threads and the lifecycle; this class never runs a task itself.
     */
    private final ExecutorService delegate;

    protected TaskWrappingExecutorService(ExecutorService delegate) {
        this.delegate = delegate;
    }

    protected abstract <T> Callable<T> wrapCallable(Callable<T> callable);

    protected Runnable wrapRunnable(Runnable command) {
        // Executors.callable makes a callable that runs the runnable and returns null, so
        // wrapCallable receives a Callable<Object>.
        Callable<Object> wrapped = wrapCallable(Executors.callable(command, null));
        return () -> {
            try {
                wrapped.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // Runnable.run cannot declare a checked exception, so one thrown by the wrapped
                // callable is carried inside a RuntimeException.
                throw new RuntimeException(e);
            }
        };
    }

    private <T> List<Callable<T>> wrapAll(Collection<? extends Callable<T>> tasks) {
        // The wrapped list keeps the input's iteration order, so the futures from invokeAll line
        // up with the caller's tasks.
        List<Callable<T>> wrapped = new ArrayList<>(tasks.size());
        for (Callable<T> task : tasks) {
            wrapped.add(wrapCallable(task));
        }
        return wrapped;
    }

    @Override
    public final void execute(Runnable command) {
        delegate.execute(wrapRunnable(command));
    }

    @Override
    public final <T> Future<T> submit(Callable<T> task) {
        return delegate.submit(wrapCallable(task));
    }

    @Override
    public final Future<?> submit(Runnable task) {
        return delegate.submit(wrapRunnable(task));
    }

    @Override
    public final <T> Future<T> submit(Runnable task, T result) {
        // The delegate supplies the given result once the wrapped runnable finishes, so the
        // wrapper's null never reaches the caller.
        return delegate.submit(wrapRunnable(task), result);
    }

    @Override
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return delegate.invokeAll(wrapAll(tasks));
    }

    @Override
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        return delegate.invokeAll(wrapAll(tasks), timeout, unit);
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(wrapAll(tasks));
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(wrapAll(tasks), timeout, unit);
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        // The tasks returned are the ones the delegate was given, that is, the wrapped ones, not
        // the caller's originals.
        return delegate.shutdownNow();
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }
}
