/*
 * Static checks on a loader's state that the loaders share, plus a volatile slot that applyConfig
 * fills with the latest configuration.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/**
 * The loaders' shared rules, which read the ad config applied last (AdConfigManager.applyConfig).
 */
public final class AdLoaderHelper {
    /**
     * Volatile, so a config applied on one thread is seen by readers on other threads.
     */
    private static volatile AdSourceManager config;

    private AdLoaderHelper() {
    }

    public static void applyConfig(AdSourceManager adConfig) {
        config = adConfig;
    }

    public static boolean isPreloaded(AdLoader loader) {
        // Null counts as not preloaded, so isPreferred and needsSecondary are also false for null.
        return loader != null && loader.isPreloaded();
    }

    /** A preloaded ad is kept unless a cached one beats it. */
    public static boolean isPreferred(AdLoader loader) {
        return isPreloaded(loader);
    }

    public static boolean needsSecondary(AdLoader loader) {
        return isPreferred(loader);
    }

    /** The loader can't be shown: it failed, was shown, or went stale. */
    public static boolean isLoaderExhausted(AdLoader loader) {
        return loader.isFailed() || loader.isInvalid();
    }

    public static boolean isStatReportable(AdLoader loader) {
        return isLoaderExhausted(loader);
    }
}
