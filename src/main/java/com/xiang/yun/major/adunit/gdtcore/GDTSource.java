/*
 * Starts the platform's SDK and supplies loaders for only two ad types. init gets the app id from
 * getAppId. When the config or the id is missing, neither GDTAdSdk.init nor super.init runs, so
 * isReady stays false. createLoader maps interstitial and reward video to adapters. Splash, feed
 * and every other type get null.
 */
package com.xiang.yun.major.adunit.gdtcore;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;
import com.xiang.yun.major.adcore.global.AdSourceType;

import unnamed.AdConfig;
import unnamed.AdContext;
import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.ConfigHolder;

/**
 * The GDT platform: starts its SDK with the platform's app id (without one there is no buyer id for a
 * server-side bid) and makes its loaders by ad type.
 */
public class GDTSource extends AdContext {
    public static final String NAME = "GDT";

    @Override
    public String getSourceType() {
        return NAME;
    }

    /** The platform's app id, from the ad config's platform ids. */
    public String getAppId() {
        // The source configs are keyed by upper-cased platform name, the same form
        // AdContextFactory uses. A platform with no entry gives a null config and so a null app
        // id, never an exception.
        AdSourceIDConfig config = ConfigHolder.getAdSourceConfigs().get(NAME.toUpperCase());
        return config == null ? null : config.appId;
    }

    /** Starts the SDK once the platform's app id is known. */
    @Override
    public void init(Context context, AdConfig config) {
        String appId = getAppId();
        if (!TextUtils.isEmpty(appId)) {
            GDTAdSdk.init(context, appId);
            super.init(context, config);
        }
    }

    @Override
    public AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                                 AdListener callback, AdInfo2 preAd, String id) {
        switch (AdSourceType.of(item.getAdType())) {
            case INTERACTION:
                return new unnamed.GdtInterstitialAd(context, adContext, item, callback, preAd, id);
            case REWARD_VIDEO:
                return new unnamed.RewardVideoAdapter(context, adContext, item, callback, preAd, id);
            default:
                return null;
        }
    }
}
