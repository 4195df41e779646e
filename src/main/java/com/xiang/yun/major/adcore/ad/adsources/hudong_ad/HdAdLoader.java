/*
 * Loader for one interactive ad. requestAd asks HdAdManager for the slot codeId and keeps the
 * answer in data. showAd does nothing before that answer; after it, showAd opens the ad's link,
 * reports the show to the listener and pings the show url. A load error goes to loadFailed with
 * code -1 and the manager's reason.
 */
package com.xiang.yun.major.adcore.ad.adsources.hudong_ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiang.yun.major.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import unnamed.AdContext;
import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.AdLoadCallback;
import unnamed.HdAdManager;

/** Loads an interactive ad through HdAdManager; showing it opens where it leads and pings its show url. */
public class HdAdLoader extends AdLoader {
    private HdAdData data;

    public HdAdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                      AdListener adListener, AdInfo2 adInfo, String handlerKey) {
        super(context, adContext, item, adListener, adInfo, handlerKey);
    }

    @Override
    protected void requestAd() {
        HdAdManager.getInstance(context).fetchHdAd(codeId, new AdLoadCallback() {
            @Override
            public void onAdLoaded(HdAdData loaded) {
                // Stored before the listener is told, so a showAd started from onAdLoaded already
                // finds the data.
                data = loaded;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onError(String reason) {
                loadFailed(-1, reason);
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        if (data == null || activity == null) {
            return;
        }
        try {
            // A null or unparsable link, or no activity that handles it, throws a RuntimeException
            // that is caught here. The show is still reported and pinged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getBean().getJumpProtocol())));
        } catch (RuntimeException e) {
            // no app handles the link, or there is no link
        }
        if (adListener != null) {
            adListener.onAdShowed();
        }
        HdAdManager.getInstance(context).sendPing(data.getBean().getShowUrl());
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }
}
