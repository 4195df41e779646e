/*
 * One eagerly created instance holds a single flag; volatile makes each updateState write visible
 * to other threads without locking.
 */
package unnamed;

/** Whether the user info the attribution rests on came from the cache. */
public final class AttributionTracker {

    private static final AttributionTracker INSTANCE = new AttributionTracker();

    private volatile boolean cached;

    public static AttributionTracker getInstance() {
        return INSTANCE;
    }

    public void updateState(boolean cached) {
        this.cached = cached;
    }
}
