/*
 * Keeps the ad configuration in static fields and mirrors each piece to one private
 * SharedPreferences file as fastjson text. Reads are lazy: the first get of a piece parses its
 * stored JSON, and later gets return the object already held. Each save replaces both the held
 * copy and the stored text. Position configs, platform ids, strategies and the global config stay
 * in memory, while product ids and the high-ECPM config are parsed from storage on every read.
 * Nearly every method is synchronized on the class, so one thread at a time touches the static
 * fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.xiang.yun.major.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad config the program holds: each position's config and each platform's ids, kept in memory
 * and cached in SharedPreferences (as JSON) so that a later launch has them before the server answers.
 */
public class ConfigHolder {
    private static final String PREFS = "xy_ad_config";
    /**
     * Each position is stored under this prefix plus its name; a position named p1 is stored under
     * "position_p1".
     */
    private static final String KEY_POSITION = "position_";
    private static final String KEY_SOURCES = "ad_sources";
    private static final String KEY_GLOBAL = "global_config";
    private static final String KEY_AD_RESULT = "ad_result";
    private static final String KEY_AD_RESULT_TIME = "ad_result_time";
    private static final String KEY_PRODUCT_IDS = "product_position_ids";
    private static final String KEY_HIGH_ECPM = "high_ecpm_config";

    private static final String KEY_STRATEGY = "ad_strategy";
    private static AdStrategyData strategyData;
    /**
     * Filled only from storage by getPositionConfig; a position is added the first time it is
     * found stored.
     */
    private static final Map<String, PositionConfigBean> positions = new HashMap<>();
    private static Map<String, AdSourceIDConfig> adSourceConfigs;
    /**
     * The last global config together with its arrival time. It is null until saveConfig runs or a
     * stored copy is read.
     */
    private static DailyTimer dailyTimer;

    private static SharedPreferences prefs() {
        return AppSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PositionConfigBean getPositionConfig(String position) {
        if (position == null) {
            return null;
        }
        PositionConfigBean bean = positions.get(position);
        if (bean == null) {
            // A miss in memory falls back to the stored JSON. If nothing is stored the method
            // returns null and caches nothing, so the next call looks in storage again.
            String json = prefs().getString(KEY_POSITION + position, null);
            if (json != null) {
                bean = JSON.parseObject(json, PositionConfigBean.class);
                // Marks the bean as loaded from storage, so its users can tell it apart from one
                // that came in a fresh answer.
                bean.setConfigFromCache(true);
                positions.put(position, bean);
            }
        }
        return bean;
    }

    public static synchronized Map<String, AdSourceIDConfig> getAdSourceConfigs() {
        if (adSourceConfigs == null) {
            String json = prefs().getString(KEY_SOURCES, null);
            // If nothing is stored, an empty map is held. Later calls then skip storage until a
            // save replaces the map.
            adSourceConfigs = json == null ? new HashMap<>()
                    : JSON.parseObject(json, new TypeReference<HashMap<String, AdSourceIDConfig>>() {});
        }
        return adSourceConfigs;
    }

    public static synchronized void saveAdSourceConfigs(Map<String, AdSourceIDConfig> configs) {
        // The map is held as a copy, so later changes to the caller's map don't reach it. The
        // stored JSON is written from the caller's map.
        adSourceConfigs = new HashMap<>(configs);
        prefs().edit().putString(KEY_SOURCES, JSON.toJSONString(configs)).apply();
    }

    /** The positions' auto strategies held (AdStrategyManager), kept in the preferences as JSON. */
    public static synchronized AdStrategyData getStrategyData() {
        if (strategyData == null) {
            String json = prefs().getString(KEY_STRATEGY, null);
            strategyData = json == null ? new AdStrategyData() : JSON.parseObject(json, AdStrategyData.class);
        }
        return strategyData;
    }

    /** A strategy read from its downloaded file: it replaces the remote one of the same key. */
    public static synchronized void saveEntry(AdStrategyData.StrategyEntry entry) {
        // getStrategyData() runs first so that strategyData is loaded, because putEntry writes
        // that field straight to storage.
        putEntry(getStrategyData().getRemoteEntries(), entry);
    }

    /** A strategy of the list the program was given: it replaces the local one of the same key. */
    public static synchronized void addEntry(AdStrategyData.StrategyEntry entry) {
        putEntry(getStrategyData().getLocalEntries(), entry);
    }

    private static void putEntry(List<AdStrategyData.StrategyEntry> entries, AdStrategyData.StrategyEntry entry) {
        // The loop walks backwards so that removing an element doesn't shift the next one past the
        // index. Every entry with the new entry's key is removed, not only the first. A new entry
        // with a null key matches nothing, so it is appended beside any earlier ones.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getKey() != null && entries.get(i).getKey().equals(entry.getKey())) {
                entries.remove(i);
            }
        }
        entries.add(entry);
        // Each change rewrites the whole strategy data, both the local and the remote lists.
        prefs().edit().putString(KEY_STRATEGY, JSON.toJSONString(strategyData)).apply();
    }

    /** Keeps the global config (AdSourceManager) with the time it came, for a day. */
    public static synchronized void saveConfig(AdSourceManager config) {
        // DailyTimer wraps the config, and its isExpired decides when getAdSourceManager stops
        // returning it.
        dailyTimer = new DailyTimer(config);
        prefs().edit().putString(KEY_GLOBAL, JSON.toJSONString(dailyTimer)).apply();
    }

    /** The global config last kept and the time it came, or null. */
    public static synchronized DailyTimer getDailyTimer() {
        if (dailyTimer == null) {
            String json = prefs().getString(KEY_GLOBAL, null);
            if (json != null) {
                dailyTimer = JSON.parseObject(json, DailyTimer.class);
            }
        }
        return dailyTimer;
    }

    /** The global config kept within the last day, or null. */
    public static AdSourceManager getAdSourceManager() {
        DailyTimer timer = getDailyTimer();
        // This method is not synchronized itself, but getDailyTimer is. It returns null when
        // nothing was ever saved or when the held timer has expired.
        return timer == null || timer.isExpired() ? null : timer.listener;
    }

    /** Keeps the ad config answer and the time it came. */
    public static synchronized void saveAdResult(AdResult result) {
        // The stored time is this device's wall clock at the moment of saving.
        prefs().edit().putString(KEY_AD_RESULT, JSON.toJSONString(result))
                .putLong(KEY_AD_RESULT_TIME, System.currentTimeMillis()).apply();
    }

    /** The product-to-position id mappings that the server gave last. */
    public static synchronized Map<String, String> getCachedAssetIds() {
        String json = prefs().getString(KEY_PRODUCT_IDS, null);
        // Storage is parsed on every call, and if nothing was ever saved the result is null, not
        // an empty map.
        return json == null ? null : JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {});
    }

    public static synchronized void saveProductIdMap(Map<String, String> map) {
        prefs().edit().putString(KEY_PRODUCT_IDS, JSON.toJSONString(map)).apply();
    }

    /**
     * Takes the platforms' ids that the global config gives (a JSON list of AdSourceIDConfig), by
     * platform; text that is no such list leaves the ids held before.
     */
    public static void saveProductConfig(String productConfig) {
        List<AdSourceIDConfig> list;
        try {
            // Malformed JSON throws here, and the early return leaves the held ids as they were.
            list = JSON.parseArray(productConfig, AdSourceIDConfig.class);
        } catch (RuntimeException e) {
            return;
        }
        if (list == null) {
            return;
        }
        Map<String, AdSourceIDConfig> configs = new HashMap<>();
        for (AdSourceIDConfig config : list) {
            if (config != null && config.platform != null) {
                // Keys are upper-cased, so "gdt" and "GDT" land on one key and the later entry
                // wins. Null entries and entries without a platform are dropped.
                configs.put(config.platform.toUpperCase(), config);
            }
        }
        // A valid empty list also reaches this point and replaces the held ids with an empty map.
        saveAdSourceConfigs(configs);
    }

    /** Whether the app lets a recent config stand instead of requesting it again (AdConfig's cache switch). */
    public static boolean isCacheEnabled() {
        // When AppSdk has no config, the cache counts as off.
        return AppSdk.getConfig() != null && AppSdk.getConfig().isUseCache();
    }

    /** The high-price positions' config the server gave last, or null. */
    public static synchronized HighEcpmPositionConfigBean getHighEcpmConfig() {
        String json = prefs().getString(KEY_HIGH_ECPM, null);
        // No memory copy is kept, so each call parses storage again.
        return json == null ? null : JSON.parseObject(json, HighEcpmPositionConfigBean.class);
    }

    public static synchronized void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        prefs().edit().putString(KEY_HIGH_ECPM, JSON.toJSONString(config)).apply();
    }
}
