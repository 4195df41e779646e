/*
 * Adds only constructors, each forwarding to the matching AdCacheManager constructor, so all pool
 * behaviour comes from AdCacheManager.
 */
package unnamed;

/** The bottom pool: loaded ads kept by position type for any position allowed to take from it. */
public abstract class AdStrategy extends AdCacheManager {
    public AdStrategy() {
        super();
    }

    public AdStrategy(String prefix) {
        super(prefix);
    }
}
