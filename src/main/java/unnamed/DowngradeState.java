/*
 * Keeps a per-prefix downgrade position in SharedPreferences, restoring the saved index only while
 * its save time is under three hours old and otherwise deleting both stored keys. The step table
 * holds five fixed rows of three values, which nothing here reads.
 */
package unnamed;

public class DowngradeState {

    public static final long[][] DOWNGRADE_STEPS = {
            {120000, 0, 12},
            {120000, 5, 1},
            {240000, 5, 1},
            {480000, 4, 1},
            {960000, 2, 1}
    };
    public String keyPrefix;
    public int downgradeIndex;
    public int retryCount;
    public long windowStart;
    public long lastUpdateTime;

    public int downgradeIndexA;
    public ConfigStore2 config;

    public DowngradeState(String key, ConfigStore2 agent) {
        this.config = agent;
        this.keyPrefix = key;
        this.downgradeIndex = 0;

        // Both stored keys are the prefix followed by a suffix, so each prefix keeps its own pair.
        String keyDown = TextUtil.join(new StringBuilder(), keyPrefix, "downgrade_time");
        long since = agent.preferences.getLong(keyDown, 0L);

        // a stored downgrade is kept for 3 hours
        if (System.currentTimeMillis() - since < 10800000L) {
            this.downgradeIndex = config.preferences.getInt(keyPrefix + "downgrade_index", 0);
        } else {
            // apply() writes in the background, so the constructor does not wait on disk; the
            // index stays at 0.
            this.config.preferences.edit()
                    .remove(keyPrefix + "downgrade_time")
                    .remove(keyPrefix + "downgrade_index")
                    .apply();
        }

    }

    public final boolean isAllowed() {
        // Permission depends only on the shared settings, not on the stored downgrade index.
        return config.settings.isEnabled();
    }
}
