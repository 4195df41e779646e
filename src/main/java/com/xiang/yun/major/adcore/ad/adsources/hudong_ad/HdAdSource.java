/*
 * Registers the interactive source under the name HuDong and builds an HdAdLoader for each of its
 * config items, passing every argument through unchanged.
 */
package com.xiang.yun.major.adcore.ad.adsources.hudong_ad;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import unnamed.AdContext;
import unnamed.AdInfo2;
import unnamed.AdListener;

/** The interactive (hudong) ads of the app's own ad service, through HdAdManager. */
public class HdAdSource extends AdContext {
    public static final String NAME = "HuDong";

    @Override
    public String getSourceType() {
        return NAME;
    }

    @Override
    public AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                                 AdListener callback, AdInfo2 preAd, String id) {
        // A new loader on every call; nothing is shared between loaders.
        return new HdAdLoader(context, adContext, item, callback, preAd, id);
    }
}
