package com.xiang.yun.major.adunit.baiducore;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import unnamed.AdContext;
import unnamed.AdInfo2;
import unnamed.AdListener;

/** The Baidu platform: starts its SDK and makes its loaders. */
public class BaiduSource extends AdContext {
    public static final String NAME = "BaiDu";

    @Override
    public String getSourceType() {
        return NAME;
    }

    @Override
    public AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                                 AdListener callback, AdInfo2 preAd, String id) {
        switch (com.xiang.yun.major.adcore.global.AdSourceType.of(item.getAdType())) {
            case REWARD_VIDEO:
                return new unnamed.RewardVideoAdSource(context, adContext, item, callback, preAd, id);
            case FULL_VIDEO:
                return new unnamed.FullVideoAdapter(context, adContext, item, callback, preAd, id);
            case FEED:
                return new unnamed.BaiduFeedAd(context, adContext, item, callback, preAd, id);
            case SPLASH:
                return new unnamed.BaiduSplashAd(context, adContext, item, callback, preAd, id);
            default:
                return null;
        }
    }
}
