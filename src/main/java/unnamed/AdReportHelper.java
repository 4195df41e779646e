/*
 * Each setter stores one value under its own fixed snake_case key in a map private to the
 * instance.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a network tells of a loaded ad (its ids, the advertised app), kept for the ad's statistics. */
public class AdReportHelper {
    /**
     * LinkedHashMap keeps the order in which keys were first inserted; setting a key again
     * replaces its value without moving it.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * Values go in exactly as given, null included.
     */
    private void put(String key, String value) {
        values.put(key, value);
    }

    public void setMediaRequestId(String value) { put("media_request_id", value); }
    public void setMediaTagId(String value) { put("media_tag_id", value); }
    public void setAdObjectClassName(String value) { put("ad_object_class", value); }
    public void setAdId(String value) { put("ad_id", value); }
    public void setCreativeId(String value) { put("creative_id", value); }
    public void setRequestId(String value) { put("request_id", value); }
    public void setExtInfo(String value) { put("ext_info", value); }
    public void setAppName(String value) { put("app_name", value); }
    public void setCorporationName(String value) { put("corporation_name", value); }
    public void setAppPackageName(String value) { put("app_package_name", value); }
    public void setAdDescription(String value) { put("ad_description", value); }
    /**
     * Only stores the value under reward_extra, like the setters; nothing is sent from here.
     */
    public void reportRewardExtra(String value) { put("reward_extra", value); }
    public void setPrimaryValue(String value) { put("primary", value); }
    public void setSecondaryValue(String value) { put("secondary", value); }
    public void setTertiaryValue(String value) { put("tertiary", value); }
    public void setExtPrimaryValue(String value) { put("ext_primary", value); }
    public void setExtSecondaryValue(String value) { put("ext_secondary", value); }
    public void setExtraInfo(String value) { put("extra_info", value); }
}
