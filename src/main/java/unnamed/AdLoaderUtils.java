/*
 * Static checks on a cached loader's state; needsRetry and hasExpired are aliases of isExpired.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** Whether a cached ad may still be shown. */
public class AdLoaderUtils {
    /** A cached ad (not loaded for this request) that has been shown or gone stale. */
    public static boolean isExpired(AdLoader loader) {
        // Null is never expired; a loader counts as expired only when it is both reloadable and
        // invalid.
        return loader != null && loader.isReloadable() && loader.isInvalid();
    }

    public static boolean needsRetry(AdLoader loader) {
        return isExpired(loader);
    }

    public static boolean hasExpired(AdLoader loader) {
        return isExpired(loader);
    }
}
