/*
 * An eager singleton. It looks up the held source config keyed by the upper-cased Baidu source
 * name and returns that config's app id, or null when ConfigHolder has no such entry.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;
import com.xiang.yun.major.adunit.baiducore.BaiduSource;

/** The platforms' app ids the networks' requests carry, from the held source configs. */
public class AdSourceConfig {
    private static final AdSourceConfig INSTANCE = new AdSourceConfig();

    public static AdSourceConfig getInstance() {
        return INSTANCE;
    }

    public String getBaiduAppSid() {
        AdSourceIDConfig config = ConfigHolder.getAdSourceConfigs().get(BaiduSource.NAME.toUpperCase());
        return config == null ? null : config.appId;
    }
}
