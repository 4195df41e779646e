/*
 * Represents the Baidu ad platform and builds the loader that fits one position config item. The
 * item's ad type number is turned into an AdSourceType. For feed ads, the item's ad style then
 * picks one of five loader classes. The context, item, listener, preAd and id are passed on
 * unchanged to whichever loader is made.
 */
package com.xiang.yun.major.adunit.baiducore;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import unnamed.AdContext;
import unnamed.AdInfo2;
import unnamed.AdListener;

/** The Baidu platform: starts its SDK and makes its loaders. */
public class BaiduSource extends AdContext {
    /**
     * getSourceType returns this name to identify the platform.
     */
    public static final String NAME = "BaiDu";

    /**
     * A feed source's style (its config's ad style) picks the Baidu feed loader: the SDK renders the
     * ad (express), a video feed, a self-rendered ad sized to the page's container, a self-rendered
     * ad; any other style is a self-rendered picture ad (BaiduFeedAd).
     */
    public static final int FEED_STYLE_EXPRESS = 1;
    public static final int FEED_STYLE_VIDEO = 2;
    public static final int FEED_STYLE_CONTAINER = 3;
    public static final int FEED_STYLE_NATIVE = 4;

    @Override
    public String getSourceType() {
        return NAME;
    }

    @Override
    public AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                                 AdListener callback, AdInfo2 preAd, String id) {
        // For example, an ad type of 2 maps to FEED, and 5 maps to REWARD_VIDEO.
        switch (com.xiang.yun.major.adcore.global.AdSourceType.of(item.getAdType())) {
            case REWARD_VIDEO:
                return new unnamed.RewardVideoAdSource(context, adContext, item, callback, preAd, id);
            case FULL_VIDEO:
                return new unnamed.FullVideoAdapter(context, adContext, item, callback, preAd, id);
            case FEED:
                // For example, a style of 3 gives BaiduFeedAdLoader3, while a style of 0 or 7
                // reaches the default branch.
                switch (item.getAdStyle()) {
                    case FEED_STYLE_EXPRESS:
                        return new unnamed.BaiduFeedAdLoader(context, adContext, item, callback, preAd, id);
                    case FEED_STYLE_VIDEO:
                        return new unnamed.BaiduFeedAdLoader2(context, adContext, item, callback, preAd, id);
                    case FEED_STYLE_CONTAINER:
                        return new unnamed.BaiduFeedAdLoader3(context, adContext, item, callback, preAd, id);
                    case FEED_STYLE_NATIVE:
                        return new unnamed.BaiduNativeAdAdapter(context, adContext, item, callback, preAd, id);
                    default:
                        return new unnamed.BaiduFeedAd(context, adContext, item, callback, preAd, id);
                }
            // Each outer case returns directly, so no case can fall through into the next.
            case SPLASH:
                return new unnamed.BaiduSplashAd(context, adContext, item, callback, preAd, id);
            // INTERACTION and OTHER have no Baidu loader, so the caller gets null and must handle
            // that.
            default:
                return null;
        }
    }
}
