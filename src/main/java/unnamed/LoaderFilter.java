/*
 * A single check used when handing out pooled loaders: a null loader is skipped just like one
 * whose isInvalid() is true.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** Which pooled loaders a pool that filters (AdPoolManager, validOnly) passes over. */
public final class LoaderFilter {
    private LoaderFilter() {
    }

    /** A loader shown, stale, or destroyed with its page is not handed out. */
    public static boolean shouldSkip(AdLoader loader) {
        return loader == null || loader.isInvalid();
    }
}
