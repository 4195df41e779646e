package unnamed;

/**
 * What the login flow asks of the ad module, whose AdConfigManager and AdPlatformManager are out of the
 * build: records the request so the ad module can act on it once those classes are in.
 */
public final class AdStartup {

    private static volatile boolean configLoadRequested;
    private static volatile boolean platformInitRequested;

    private AdStartup() {
    }

    /** AdConfigManager.loadFromServer: the ad config is to be (re)loaded. */
    public static void loadConfigFromServer() {
        configLoadRequested = true;
    }

    /** AdPlatformManager.initAll: the ad platforms are to be started. */
    public static void initAllPlatforms() {
        platformInitRequested = true;
    }
}
