package unnamed;

/**
 * The statistics upload's settings: whether syncing is on (0: off), and where uploads go with which key.
 * The upload's path and key are hidden strings (empty): uploads go to the API host's root.
 */
public class SyncSettings {
    static final String SYNC_MODE_KEY = "stat_sync_mode";

    public int getSyncMode() {
        return SpHelper.getBoolean(SYNC_MODE_KEY, true) ? 1 : 0;
    }

    public String getUploadUrl() {
        return UrlBuilder.buildUrl(UrlBuilder.getHost(), StringDecoder.decode(""), null);
    }

    public String getApiKey() {
        return StringDecoder.decode("");
    }
}
