/*
 * Starts the platform's SDK and supplies loaders for splash, feed, interstitial and reward video;
 * full-screen video and any other type get null. Unlike GDTSource, init never checks the id
 * itself. It always calls KsAdSDK.init, with a null app id when the platform has no config entry.
 * It marks the source ready only when that call reports success.
 */
package com.xiang.yun.major.adunit.kuaishoucore;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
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
 * The Kuaishou platform: starts its SDK with the platform's app id (without one the SDK doesn't start
 * and its loads report the SDK not ready) and makes its loaders by ad type.
 */
public class KuaiShouSource extends AdContext {
    /**
     * Upper-cased both here, for the config lookup, and in AdContextFactory's registry, so both
     * lookups use the same key.
     */
    public static final String NAME = "KuaiShou";

    @Override
    public String getSourceType() {
        return NAME;
    }

    @Override
    public void init(Context context, AdConfig config) {
        AdSourceIDConfig ids = ConfigHolder.getAdSourceConfigs().get(NAME.toUpperCase());
        // Readiness follows the SDK's own boolean result: on false, super.init is skipped and
        // isReady stays false.
        if (KsAdSDK.init(context, new SdkConfig.Builder().appId(ids == null ? null : ids.appId).build())) {
            super.init(context, config);
        }
    }

    @Override
    public AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                                 AdListener callback, AdInfo2 preAd, String id) {
        switch (AdSourceType.of(item.getAdType())) {
            case SPLASH:
                return new unnamed.KsSplashAdPresenter(context, adContext, item, callback, preAd, id);
            case FEED:
                return new unnamed.KsNativeAdAdapter(context, adContext, item, callback, preAd, id);
            case INTERACTION:
                return new unnamed.InterstitialAdAdapter(context, adContext, item, callback, preAd, id);
            case REWARD_VIDEO:
                return new unnamed.RewardVideoAdController(context, adContext, item, callback, preAd, id);
            default:
                return null;
        }
    }
}
