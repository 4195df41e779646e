package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad config the program holds: each position's config and each platform's ids, kept in memory
 * and cached in SharedPreferences (as JSON) so that a later launch has them before the server answers.
 */
public class ConfigHolder {
    private static final String PREFS = "xy_ad_config";
    private static final String KEY_POSITION = "position_";
    private static final String KEY_SOURCES = "ad_sources";

    private static final Map<String, PositionConfigBean> positions = new HashMap<>();
    private static Map<String, AdSourceIDConfig> adSourceConfigs;

    private static SharedPreferences prefs() {
        return AppSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PositionConfigBean getPositionConfig(String position) {
        if (position == null) {
            return null;
        }
        PositionConfigBean bean = positions.get(position);
        if (bean == null) {
            String json = prefs().getString(KEY_POSITION + position, null);
            if (json != null) {
                bean = JSON.parseObject(json, PositionConfigBean.class);
                bean.setConfigFromCache(true);
                positions.put(position, bean);
            }
        }
        return bean;
    }

    public static synchronized void savePositionConfig(PositionConfigBean bean) {
        positions.put(bean.getAdPosId(), bean);
        prefs().edit().putString(KEY_POSITION + bean.getAdPosId(), JSON.toJSONString(bean)).apply();
    }

    public static synchronized Map<String, AdSourceIDConfig> getAdSourceConfigs() {
        if (adSourceConfigs == null) {
            String json = prefs().getString(KEY_SOURCES, null);
            adSourceConfigs = json == null ? new HashMap<>()
                    : JSON.parseObject(json, new TypeReference<HashMap<String, AdSourceIDConfig>>() {});
        }
        return adSourceConfigs;
    }

    public static synchronized void saveAdSourceConfigs(Map<String, AdSourceIDConfig> configs) {
        adSourceConfigs = new HashMap<>(configs);
        prefs().edit().putString(KEY_SOURCES, JSON.toJSONString(configs)).apply();
    }

    /** Forgets what is held in memory (the cached copy stays). */
    public static synchronized void clearMemory() {
        positions.clear();
        adSourceConfigs = null;
    }
}
