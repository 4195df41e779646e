/*
 * Builds one future from a fixed collection of input futures through an inner aggregator that
 * counts the inputs still pending. attachAggregator stores the aggregator and registers a listener
 * on every input; each completion lowers the count, and at zero the aggregator collects values if
 * needed and calls handleAllCompleted. With allMustSucceed each input is handled as soon as it
 * finishes, and its first failure or cancellation completes this future early; otherwise values
 * are read only after every input is done. When this future finishes, afterDone drops the
 * aggregator and, if it was cancelled, cancels the inputs still held.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ImmutableCollection;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.errorprone.annotations.ForOverride;
import com.google.errorprone.annotations.OverridingMethodsMustInvokeSuper;

import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Future whose result is built from a collection of input futures. */
@GwtCompatible
public abstract class CombinedFuture<InputT, OutputT> extends AbstractFuture<OutputT> {
  private static final Logger logger = Logger.getLogger(CombinedFuture.class.getName());
  /**
   * Cleared in afterDone and when an input is cancelled, so a null here means cancellation is not
   * passed on to the inputs.
   */
  private CombinedFutureAggregator aggregator;

  public static Logger getLogger() {
    return logger;
  }


  public abstract class CombinedFutureAggregator extends AggregateFutureState implements Runnable {
    private ImmutableCollection<? extends ListenableFuture<? extends InputT>> futures;
    private final boolean allMustSucceed;
    private final boolean collectsValues;

    public CombinedFutureAggregator(
        ImmutableCollection<? extends ListenableFuture<? extends InputT>> futures,
        boolean allMustSucceed,
        boolean collectsValues) {
      // The remaining count starts at the number of inputs and each input's listener lowers it
      // exactly once.
      super(futures.size());
      this.futures = Preconditions.checkNotNull(futures);
      this.allMustSucceed = allMustSucceed;
      this.collectsValues = collectsValues;
    }

    /* Decrements the remaining count and finishes when it reaches 0 */
    private void decrementAndMaybeComplete() {
      int newRemaining = decrementAndGetRemainingCount();
      // A negative count means some input's listener ran more than once.
      Preconditions.checkState(newRemaining >= 0, "Less than 0 remaining futures");
      if (newRemaining == 0) {
        collectAndFinish();
      }
    }

    private void collectAndFinish() {
      // Without allMustSucceed, values are gathered only here, in iteration order, so index i
      // matches the input's position; in the fail-fast mode the per-input listeners already
      // collected them.
      if (collectsValues & !allMustSucceed) {
        int i = 0;
        for (ListenableFuture<? extends InputT> future : futures) {
          handleCompletedFuture(i++, future);
        }
      }
      handleAllCompleted();
    }

    private void handleException(Throwable throwable) {
      Preconditions.checkNotNull(throwable);
      boolean completedWithFailure = false;
      boolean firstTimeSeeingThisException = true;
      if (allMustSucceed) {
        // The first failure completes this future.
        completedWithFailure = CombinedFuture.this.setException(throwable);
        if (completedWithFailure) {
          // This future now holds the failure, so the inputs are no longer needed.
          releaseFutures();
        } else {
          // Records the exception and its causes; false means it was already seen, so the same
          // failure shared by several inputs is logged once.
          firstTimeSeeingThisException = addCausalChain(getOrInitSeenExceptions(), throwable);
        }
      }
      // Errors are always logged; other exceptions only in fail-fast mode when this future already
      // held a result and the exception is new. Example: inputs fail with A then B; A completes
      // the future and is not logged, B finds it done, is unseen, and is logged.
      if (throwable instanceof Error
          | (allMustSucceed & !completedWithFailure & firstTimeSeeingThisException)) {
        String message =
            (throwable instanceof Error)
                ? "Input Future failed with Error"
                : "Got more than one input Future failure. Logging failures after the first";
        getLogger().log(Level.SEVERE, message, throwable);
      }
    }

    private void addListeners() {
      // With no inputs no listener would ever lower the count, so completion happens here
      // directly.
      if (futures.isEmpty()) {
        handleAllCompleted();
        return;
      }
      if (allMustSucceed) {
        // Handle each input as soon as it completes.
        int i = 0;
        for (final ListenableFuture<? extends InputT> future : futures) {
          // The index is fixed per listener so collectValue receives the input's position, not the
          // loop's final value.
          final int index = i++;
          future.addListener(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    handleFutureOf(CombinedFutureAggregator.this, index, future);
                  } finally {
                    // Lowering the count in finally keeps this future able to complete even if
                    // handling the input throws.
                    releaseOne(CombinedFutureAggregator.this);
                  }
                }
              },
              MoreExecutors.directExecutor());
        }
      } else {
        for (ListenableFuture<? extends InputT> future : futures) {
          // The aggregator itself is the listener; its run only lowers the count, and values are
          // read later in collectAndFinish.
          future.addListener(this, MoreExecutors.directExecutor());
        }
      }
    }

    private void handleCompletedFuture(int index, Future<? extends InputT> future) {
      // Outside fail-fast mode this future may only be done early if it was cancelled.
      Preconditions.checkState(
          allMustSucceed || !CombinedFuture.this.isDone() || CombinedFuture.this.isCancelled(),
          "Future was done before all dependencies completed");
      try {
        Preconditions.checkState(future.isDone(), "Tried to set value from future which is not done");
        if (allMustSucceed) {
          if (future.isCancelled()) {
            aggregator = null;
            // The aggregator is cleared first so that cancelling does not cancel the other inputs.
            CombinedFuture.this.cancel(false);
            return;
          }
          // getDone throws ExecutionException for a failed input, which the catch below unwraps.
          InputT result = Futures.getDone(future);
          if (collectsValues) {
            collectValue(allMustSucceed, index, result);
          }
        } else {
          // Cancelled inputs are skipped here; failed ones reach handleException through getDone.
          if (collectsValues & !future.isCancelled()) {
            collectValue(allMustSucceed, index, Futures.getDone(future));
          }
        }
      } catch (ExecutionException e) {
        // The cause is passed on so the stored failure and the seen set hold the input's own
        // exception.
        handleException(e.getCause());
      } catch (Throwable t) {
        handleException(t);
      }
    }

    /**
     * Called on completion of a particular input value.
     *
     * @param index identifying index of which Future completed
     * @param value The result of the Future. If the result is an exception then this method is not
     *     called.
     */
    public abstract void collectValue(boolean allMustSucceed, int index, InputT value);

    /** Called once when every input has been {@linkplain #collectValue collected}. */
    public abstract void handleAllCompleted();

    /** Drops the references to the input futures. */
    @ForOverride
    @OverridingMethodsMustInvokeSuper
    public void releaseFutures() {
      futures = null;
    }

    /**
     * Called when this future is cancelled with interruption. Does nothing by default.
     */
    public void interruptTask() {}

    @Override
    public final void addInitialException(Set<Throwable> seen) {
      // A cancelled future has no failure to record; a null failure adds nothing, since the chain
      // walk stops at null.
      if (!CombinedFuture.this.isCancelled()) {
        addCausalChain(seen, CombinedFuture.this.tryInternalFastPathGetFailure());
      }
    }

    @Override
    public final void run() {
      decrementAndMaybeComplete();
    }
  }

  public static void releaseOne(CombinedFuture.CombinedFutureAggregator aggregator) {
    aggregator.decrementAndMaybeComplete();
  }

  public static CombinedFuture.CombinedFutureAggregator setAggregator(
          CombinedFuture combinedFuture, CombinedFuture.CombinedFutureAggregator aggregator) {
    return combinedFuture.aggregator = aggregator;
  }

  public static void handleFutureOf(CombinedFuture.CombinedFutureAggregator aggregator, int index, Future future) {
    aggregator.handleCompletedFuture(index, future);
  }

  public static ImmutableCollection getFutures(CombinedFuture.CombinedFutureAggregator aggregator) {
    return aggregator.futures;
  }

  public static void startListeners(CombinedFuture.CombinedFutureAggregator aggregator) {
    aggregator.addListeners();
  }

  private static boolean addToCausalChain(Set<Throwable> seen, Throwable t) {
    // Walks the exception and its causes, stopping at the first one already in the set. Example:
    // chain E caused by C with C already seen adds E, then fails on C and returns false.
    for (; t != null; t = t.getCause()) {
      boolean firstTimeSeen = seen.add(t);
      if (!firstTimeSeen) {
        // We've seen this; it doesn't need to be added again. Nor do its causes.
        return false;
      }
    }
    return true;
  }

  public static boolean addCausalChain(Set set, Throwable t) {
    return addToCausalChain(set, t);
  }

  public final void attachAggregator(CombinedFuture<InputT, OutputT>.CombinedFutureAggregator aggregator){
      // The field is set before listeners are added, because with directExecutor a listener on an
      // input that is already done runs at once and may complete this future.
      this.aggregator = aggregator;
      startListeners(aggregator);
  }

  @Override
  public String pendingToString() {
    // The field is read once into a local because afterDone may clear it at the same time.
    CombinedFutureAggregator localAggregator = aggregator;
    if (localAggregator != null) {
      ImmutableCollection localFutures = getFutures(localAggregator);
      if (localFutures != null) {
        return "futures=[" + localFutures + "]";
      }
    }
    return null;
  }

  @Override
  public final void afterDone() {
    super.afterDone();
    CombinedFutureAggregator localAggregator = aggregator;
    if (localAggregator != null) {
      // Cleared first, so a second afterDone does nothing and cancelling inputs cannot reach this
      // aggregator again.
      aggregator = null;
      ImmutableCollection<? extends ListenableFuture<?>> currentFutures = getFutures(localAggregator);
      boolean wasInterrupted = wasInterrupted();
      if (wasInterrupted) {
        localAggregator.interruptTask();
      }
      // The inputs are null after releaseFutures, for example after a fail-fast failure, and then
      // there is nothing to cancel.
      if (isCancelled() & currentFutures != null) {
        for (ListenableFuture<?> future : currentFutures) {
          // Each input is cancelled with the same interrupt flag this future was cancelled with.
          future.cancel(wasInterrupted);
        }
      }
    }
  }
}
