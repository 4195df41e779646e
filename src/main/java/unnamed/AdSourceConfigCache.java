/*
 * Keeps one shared map from ad source id to AdSourceIDConfig, filled from
 * ConfigHolder.getAdSourceConfigs(). initialize(), loadConfigs() and reset() create the single
 * instance on first use and then swap in a fresh map. getInstance() throws until one of them has
 * run. The getters handle a null map without throwing.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigCache {
    public static final String DECODED_VALUE = StringDecoder.decode("");
    private static AdSourceConfigCache instance;
    private Map<String, AdSourceIDConfig> configs;

    private AdSourceConfigCache() {
        configs = new HashMap<>();
    }

    public static void initialize() {
        loadConfigs(null);
    }

    @Deprecated
    public static void loadConfigs(Context context) {
        if (instance == null) {
            instance = new AdSourceConfigCache();
        }
        // This replaces the map reference rather than merging into it, so each call takes whatever
        // ConfigHolder returns at that moment; the context argument is not read.
        instance.configs = ConfigHolder.getAdSourceConfigs();
        String message = StringDecoder.decode("") + instance.configs.toString();
    }


    /**
     * The current map is cleared before initialize() fetches the map again, so the instance is
     * kept but its contents are rebuilt.
     */
    public static void reset() {
        if (instance != null) {
            instance.configs.clear();
        }
        initialize();
    }

    public static AdSourceConfigCache getInstance() {
        if (instance == null)
            throw new IllegalStateException(StringDecoder.decode(""));
        return instance;
    }

    /**
     * With a null map this returns a new empty map, so anything put into it is lost; otherwise it
     * returns the live map itself.
     */
    public Map<String, AdSourceIDConfig> getConfigs() {
        if (configs == null)
            return new HashMap<>();
        return configs;
    }

    /**
     * Returns null for a null map or an absent key, and also for a key that is mapped to null.
     */
    public AdSourceIDConfig getConfig(String adSid) {
        if (configs == null)
            return null;
        if (!configs.containsKey(adSid))
            return null;
        return configs.get(adSid);
    }
}
