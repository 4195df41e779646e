/*
 * Holds one process-wide operation count in an AtomicLong, which starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** The count of the user's operations that the global config request reports to the ad server. */
public final class OperationCounter {
    private static final OperationCounter INSTANCE = new OperationCounter();
    /**
     * An AtomicLong lets reads from any thread see the latest value without locking.
     */
    private final AtomicLong count = new AtomicLong();

    private OperationCounter() {
    }

    public static OperationCounter getInstance() {
        return INSTANCE;
    }

    public long getCount() {
        return count.get();
    }
}
