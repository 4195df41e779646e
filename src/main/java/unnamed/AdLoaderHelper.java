package unnamed;

/**
 * The loaders' shared rules, which read the ad config applied last (AdConfigManager.applyConfig).
 */
public final class AdLoaderHelper {
    private static volatile AdSourceManager config;

    private AdLoaderHelper() {
    }

    public static void applyConfig(AdSourceManager adConfig) {
        config = adConfig;
    }
}
