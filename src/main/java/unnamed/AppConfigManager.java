/*
 * Reads the product id from the app's saved settings on each getConfig call and wraps it in an
 * immutable Config snapshot.
 */
package unnamed;

/**
 * The app's product settings for the server.
 */
public final class AppConfigManager {
    /** Key of the product id in the app's settings. */
    public static final String PRD_ID_KEY = "prd_id";

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        // A new snapshot on every call, so a later change to the stored id shows only in Configs
        // made afterwards; a missing id reads as "".
        return new Config(SpHelper.getString(PRD_ID_KEY, ""));
    }

    public static final class Config {
        private final String prdId;

        Config(String prdId) {
            this.prdId = prdId;
        }

        /** The product id the server knows this app by ("" when none is set). */
        public String getPrdId() {
            return prdId;
        }
    }
}
