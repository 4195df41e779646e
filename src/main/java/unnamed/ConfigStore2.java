package unnamed;

import android.content.SharedPreferences;

/**
 * The preferences a device-id helper keeps its last known values in.
 */
public class ConfigStore2 {

    public final SharedPreferences preferences;

    public ConfigStore2(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
