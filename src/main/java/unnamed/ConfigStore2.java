/*
 * Pairs a preferences file with the ad SDK config, which is read once when the object is built.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The preferences a device-id helper keeps its last known values in.
 */
public class ConfigStore2 {

    public final SharedPreferences preferences;
    /** The ad SDK's config, whose switch says whether what is kept here may be used. */
    public final AdConfig settings;

    public ConfigStore2(SharedPreferences preferences) {
        this.preferences = preferences;
        // The config is captured here, so this object does not see a later change to AppSdk's
        // config.
        this.settings = AppSdk.getConfig();
    }
}
