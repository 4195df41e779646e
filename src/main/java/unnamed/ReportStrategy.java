/*
 * An abstract AdCacheManager that adds nothing; its two constructors pass the optional prefix on
 * to the parent class.
 */
package unnamed;

/** The preload pool: ads preloaded for positions that allow the cache (AdPreloadManager). */
public abstract class ReportStrategy extends AdCacheManager {
    public ReportStrategy() {
        super();
    }

    public ReportStrategy(String prefix) {
        super(prefix);
    }
}
