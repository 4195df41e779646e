package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.common.util.concurrent.Uninterruptibles;

import com.google.common.util.concurrent.ExecutionList;
import com.google.common.util.concurrent.ForwardingFuture;
import com.google.common.util.concurrent.ListenableFuture;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

@Beta
@GwtIncompatible
public final class ListenableFutures {

  private ListenableFutures() {}

  public static <V> ListenableFuture<V> toListenableFutureOn(Future<V> future, Executor executor) {
    Preconditions.checkNotNull(executor);
    if (future instanceof ListenableFuture) {
      return (ListenableFuture) future;
    }
    return new ListenableFutureAdapter<V>(future, executor);
  }

  public static <V> ListenableFuture<V> toListenableFuture(Future<V> future) {
    if (future instanceof ListenableFuture) {
      return (ListenableFuture) future;
    }
    return new ListenableFutureAdapter<V>(future);
  }

  public static class ListenableFutureAdapter<V> extends ForwardingFuture<V>
      implements ListenableFuture<V> {

    private static final ThreadFactory threadFactory =
        new ThreadFactoryBuilder()
            .setDaemon(true)
            .setNameFormat("ListenableFutureAdapter-thread-%d")
            .build();
    private static final Executor defaultExecutor = Executors.newCachedThreadPool(threadFactory);

    private final Future<V> future;
    private final Executor executor;

    // The execution list to hold our listeners.
    private final ExecutionList listeners = new ExecutionList();

    // This allows us to only start up a thread waiting on the delegate future when the first
    // listener is added.
    private final AtomicBoolean started = new AtomicBoolean(false);

    public ListenableFutureAdapter(Future<V> future) {
      this(future, defaultExecutor);
    }

    public ListenableFutureAdapter(Future<V> future, Executor executor) {
      this.future = Preconditions.checkNotNull(future);
      this.executor = Preconditions.checkNotNull(executor);
    }

    @Override
    public Future<V> delegate() {
      return future;
    }

    @Override
    public void addListener(Runnable runnable, Executor executor) {
      listeners.add(runnable, executor);

      if (started.compareAndSet(false, true)) {
        if (future.isDone()) {
          // If this thread finds that the future is already done, just let the listeners fire now.
          listeners.execute();
        } else {
          // Otherwise, a thread pulled from the executor will wait on the delegate future and then
          // fire the listeners.
          this.executor.execute(new Runnable() {
            @Override
            public void run() {
              try {
                // Wait for the delegate future
                Uninterruptibles.getUninterruptibly(future);
              } catch (Throwable t) {
                // Ignore exceptions from waiting on the future.
              }finally {
                // regardless of success/failure/exception/whatever run the listeners
                listeners.execute();
              }
            }
          });
        }
      }
    }
  }
}
