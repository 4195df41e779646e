/*
 * Holds one platform's ids; the no-argument constructor leaves every field null for filling by
 * assignment.
 */
package com.xiang.yun.major.adcore.ad.loader.config;

/** One ad platform's ids as the config gives them: the platform's name and its app id, key and secret. */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    /** The platform's bidding type, where the config gives one. */
    public Integer bidType;

    public AdSourceIDConfig() {
    }

    public AdSourceIDConfig(String platform, String appId, String appKey, String appSecret) {
        this.platform = platform;
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public String toString() {
        // Leaves out appSecret and bidType; e.g. platform P, app 1 and key k print "P{1,k}".
        return platform + "{" + appId + "," + appKey + "}";
    }
}
