/*
 * Shared state for a future that combines several inputs: an atomic countdown of the inputs still
 * unfinished, and a lazily built, synchronized set of the failures already seen.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the input futures still running and gathers the failures seen among them. */
public abstract class AggregateFutureState {
    private final AtomicInteger remaining;
    private volatile Set<Throwable> seenExceptions;

    public AggregateFutureState(int remainingFutures) {
        remaining = new AtomicInteger(remainingFutures);
    }

    /** Adds the failure this future already holds, if any, to the set of seen failures. */
    public abstract void addInitialException(Set<Throwable> seen);

    public final Set<Throwable> getOrInitSeenExceptions() {
        // Double-checked under the instance lock with a volatile field. This way
        // addInitialException runs once, and other threads see the set only after it has been
        // filled.
        if (seenExceptions == null) {
            synchronized (this) {
                if (seenExceptions == null) {
                    Set<Throwable> seen = Collections.synchronizedSet(new HashSet<Throwable>());
                    addInitialException(seen);
                    seenExceptions = seen;
                }
            }
        }
        return seenExceptions;
    }

    /**
     * Returns the count after decrementing. Built with 3, the third call returns 0, which marks
     * the last input done; further calls go negative.
     */
    public final int decrementAndGetRemainingCount() {
        return remaining.decrementAndGet();
    }
}
