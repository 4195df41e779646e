/*
 * Registers a platform with no setup of its own: it keeps AdContext's default init, so it becomes
 * ready without any SDK call here. createLoader maps the item's ad type through AdSourceType.of to
 * one adapter per type and passes every argument on unchanged. Any type with no case gets null,
 * which callers must treat as no loader for that source.
 */
package com.xiang.yun.major.adunit.csjcore;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import unnamed.AdContext;
import unnamed.AdInfo2;
import unnamed.AdListener;

/** The Pangle (CSJ) platform: makes its loaders by the source's ad type. */
public class CSJSource extends AdContext {
    /**
     * AdContextFactory registers this class under the upper-cased form of this name, so a config
     * naming the platform in any letter case finds it.
     */
    public static final String NAME = "CSJ";

    @Override
    public String getSourceType() {
        return NAME;
    }

    @Override
    public AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                                 AdListener callback, AdInfo2 preAd, String id) {
        switch (AdSourceType.of(item.getAdType())) {
            case SPLASH:
                return new unnamed.SplashAdAdapter(context, adContext, item, callback, preAd, id);
            case FEED:
                return new unnamed.PangleFeedAdAdapter(context, adContext, item, callback, preAd, id);
            case INTERACTION:
                return new unnamed.ToutiaoExpressAdapter(context, adContext, item, callback, preAd, id);
            case FULL_VIDEO:
                return new unnamed.FullScreenVideoAd(context, adContext, item, callback, preAd, id);
            case REWARD_VIDEO:
                return new unnamed.RewardVideoAdImpl(context, adContext, item, callback, preAd, id);
            default:
                return null;
        }
    }
}
