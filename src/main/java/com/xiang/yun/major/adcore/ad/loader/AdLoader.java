package com.xiang.yun.major.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.core.XYAdHandler;
import com.xiang.yun.major.adcore.global.AdSourceType;

import unnamed.AdContext;
import unnamed.AdError2;
import unnamed.AdFailListener;
import unnamed.AdInfo2;
import unnamed.AdInfo4;
import unnamed.AdListener;

/**
 * One source of a position: loads one ad from its network (the adapter does the network's part in
 * {@link #requestAd()} and {@link #showAd(Activity)}) and reports to its listener.
 * The adapter reports loaded or failed to the listener; the chain behind the listener records it here.
 */
public abstract class AdLoader {
    /** An ad loaded longer ago than this is stale and not shown. */
    public static final long EXPIRE_MS = 30 * 60 * 1000L;

    protected Context context;
    protected AdContext adContext;
    protected PositionConfigBean.PositionConfigItem positionConfigItem;
    protected AdListener adListener;
    protected AdInfo2 adInfo;
    protected String codeId;

    public boolean loadFinished;
    public boolean loadSucceeded;
    public boolean consumed;
    protected double ecpm;
    protected long loadedAt;
    protected String failReason;

    private XYAdHandler handler;
    private XYAdRequest adRequest;

    public AdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdListener adListener, AdInfo2 adInfo, String codeId) {
        this.context = context;
        this.adContext = adContext;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adInfo = adInfo;
        this.codeId = codeId;
        if (positionConfigItem != null) {
            this.ecpm = positionConfigItem.getEcpmPrice();
        }
    }

    /** Asks the network for the ad; the adapter then tells its listener loaded or failed. */
    protected abstract void requestAd();

    /** Shows the loaded ad. */
    protected abstract void showAd(Activity activity);

    public abstract AdSourceType getAdSourceType();

    public void load() {
        loadFinished = false;
        loadSucceeded = false;
        if (TextUtils.isEmpty(codeId)) {
            loadFailed(-1, "empty slot id");
            return;
        }
        try {
            requestAd();
        } catch (Throwable e) {
            loadFailed(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Records how the load went; the chain calls it when the adapter reports loaded or failed. */
    public void markLoaded(boolean success) {
        loadFinished = true;
        loadSucceeded = success;
        if (success) {
            loadedAt = System.currentTimeMillis();
        }
    }

    public void loadFailed(int code, String msg) {
        failReason = code + ":" + msg;
        if (adListener instanceof AdFailListener) {
            ((AdFailListener) adListener).onAdError(new AdError2(code, msg));
        } else if (adListener != null) {
            adListener.onAdFailed(failReason);
        }
    }

    public void show(Activity activity, int sourceFrom) {
        consumed = true;
        showAd(activity);
    }

    public void destroy() {
        adListener = null;
    }

    public boolean isExpired() {
        return loadSucceeded && System.currentTimeMillis() - loadedAt > EXPIRE_MS;
    }

    /** Loaded, not shown yet and not stale. */
    public boolean isReady() {
        return loadSucceeded && !consumed && !isExpired();
    }

    public AdSourceType sourceType() {
        return getAdSourceType();
    }

    /** What is known of the loaded ad, at this moment. */
    public AdInfo4 oooOoo00() {
        final double price = getPrice();
        final String adId = getAdId();
        final String source = getSourceType();
        return new AdInfo4() {
            @Override
            public double getPrice() {
                return price;
            }

            @Override
            public String getAdId() {
                return adId;
            }

            @Override
            public String getAdSource() {
                return source;
            }
        };
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public AdContext getSource() {
        return adContext;
    }

    /** The page request that loaded this ad. */
    public XYAdRequest getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(XYAdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** This loaded ad, as the preload cache keeps it. */
    public AdLoader toCacheLoader() {
        return this;
    }

    public AdContext getAdSource() {
        return adContext;
    }

    public String getSourceType() {
        return adContext == null ? null : adContext.getSourceType();
    }

    public double getPrice() {
        return ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getAdId() {
        return codeId;
    }

    public String getPositionId() {
        return codeId;
    }

    public int getAdType() {
        return positionConfigItem == null ? -1 : positionConfigItem.getAdType();
    }

    public int getAdStyle() {
        return positionConfigItem == null ? 0 : positionConfigItem.getAdStyle();
    }

    public int getOrder() {
        return positionConfigItem == null ? 0 : positionConfigItem.getPriority();
    }

    /** The rank a cached-ad listing (AdInfo3) shows: the source's place in the waterfall. */
    public int getRank() {
        return getOrder();
    }

    /** The source's ad type as AdInfo3 names it (1, 2, 3). */
    public boolean isFirstType() {
        return getAdType() == 1;
    }

    public boolean isSecondType() {
        return getAdType() == 2;
    }

    public boolean isThirdType() {
        return getAdType() == 3;
    }

    public int getWeight() {
        return positionConfigItem == null ? 0 : positionConfigItem.getWeight();
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public XYAdHandler getHandler() {
        return handler;
    }

    public void setHandler(XYAdHandler handler) {
        this.handler = handler;
    }
}
