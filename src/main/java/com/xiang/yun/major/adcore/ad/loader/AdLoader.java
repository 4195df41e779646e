/*
 * Base of every ad source: a subclass supplies requestAd, showAd and the source type, and this
 * class keeps the load state, price, expiry and the links that place the loader in a chain. A load
 * resets the per-load flags and calls requestAd. The adapter's result comes back through the
 * listener (a LoadRelay once setAdHandler has installed one) to markLoaded, which posts the loader
 * to its chain on the main thread. Pools, caches and the handler read its state through many thin
 * accessors that forward to a few fields: loadFinished, loadSucceeded, consumed, selected and
 * cacheType.
 */
package com.xiang.yun.major.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.core.XYAdHandler;
import com.xiang.yun.major.adcore.global.AdSourceType;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.AdChainController;
import unnamed.AdContext;
import unnamed.AdLoadResult;
import unnamed.AdLoaderChain;
import unnamed.BaseAdAdapter3;
import unnamed.MainThreadExecutor;
import unnamed.StatisticsBean;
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
    /**
     * The source's slot id from the position config; an empty or null one fails every load before
     * the network is asked.
     */
    protected String codeId;

    /**
     * These three flags drive getStatus, isReady and isExpired; load clears the first two but
     * never consumed, so a shown loader stays unusable even after a reload.
     */
    public boolean loadFinished;
    public boolean loadSucceeded;
    public boolean consumed;
    /** The loader's price; null while a bidding source has not bid yet. */
    public Double ecpm;
    /**
     * Wall-clock time of the last successful load, which isExpired compares against EXPIRE_MS.
     */
    protected long loadedAt;
    /**
     * Kept as "code:msg", e.g. loadFailed(-1, "empty slot id") stores "-1:empty slot id"; a
     * relayed adapter failure stores the bare message instead.
     */
    protected String failReason;

    /**
     * The handler whose request this loader serves; getPoolId, getProductId and getParentHandler
     * read pool keys through it.
     */
    private XYAdHandler handler;
    private XYAdRequest adRequest;

    /** handlerKey: the key of the page's handler the loader is built for (AdWaterfall); the network's slot id is the source's ad id. */
    public AdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdListener adListener, AdInfo2 adInfo, String handlerKey) {
        this.context = context;
        this.adContext = adContext;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adInfo = adInfo;
        // Without a config item codeId and ecpm stay null, so every load fails as an empty slot id
        // and the price reads 0.0.
        if (positionConfigItem != null) {
            this.codeId = positionConfigItem.getAdId();
            this.ecpm = positionConfigItem.getEcpmPrice();
        }
        // Copies the slot id as it stands after the config step, so it is null when there is no
        // config item.
        this.sourceId = codeId;
    }

    /** Asks the network for the ad; the adapter then tells its listener loaded or failed. */
    protected abstract void requestAd();

    /** Shows the loaded ad. */
    protected abstract void showAd(Activity activity);

    public abstract AdSourceType getAdSourceType();

    public void load() {
        // Resets the per-load flags so a reload starts clean; consumed and selected are left as
        // they are.
        loadFinished = false;
        loadSucceeded = false;
        dispatched = false;
        timedOut = false;
        // Set before any check, so even a load that fails at once counts as started for
        // hasStarted.
        started = true;
        // TextUtils treats null and "" alike, so a missing config item fails here without calling
        // requestAd.
        if (TextUtils.isEmpty(codeId)) {
            loadFailed(-1, "empty slot id");
            return;
        }
        // Any throwable from the adapter, errors included, becomes a load failure reported to the
        // listener instead of reaching the caller.
        try {
            requestAd();
        } catch (Throwable e) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            loadFailed(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Records how the load went; the chain calls it when the adapter reports loaded or failed. */
    public void markLoaded(boolean success) {
        loadFinished = true;
        loadSucceeded = success;
        // Only a success stamps loadedAt and copies the current price into the statistics bean, so
        // a failed load keeps the earlier loadedAt.
        if (success) {
            loadedAt = System.currentTimeMillis();
            getStatisticsAdBean().setPrice(getEcpm());
        }
        // Captured into a final local so the posted task uses the chain attached now even if
        // setChain runs later; with no chain the result is recorded here and no one is told.
        final AdLoaderChain owner = chain;
        if (owner != null) {
            // after the loop that started the chain's loads has run
            MainThreadExecutor.post(() -> owner.handleLoadedAsync(this));
        }
    }

    /**
     * Sets neither loadFinished nor loadSucceeded, which only markLoaded sets. A listener that is
     * an AdFailListener gets an AdError2 carrying the code; any other listener gets the combined
     * "code:msg" text; a null listener gets nothing.
     */
    public void loadFailed(int code, String msg) {
        failReason = code + ":" + msg;
        if (adListener instanceof AdFailListener) {
            ((AdFailListener) adListener).onAdError(new AdError2(code, msg));
        } else if (adListener != null) {
            adListener.onAdFailed(failReason);
        }
    }

    public void show(Activity activity, int sourceFrom) {
        // Marked before the subclass shows, so isReady and isInvalid change even if showAd throws.
        consumed = true;
        showAd(activity);
    }

    /**
     * Only clears the listener; the load, price and show flags are kept, so isReady can still be
     * true afterwards.
     */
    public void destroy() {
        adListener = null;
    }

    /** The load's state as a load observer (AdLoadCounter) reads it: 0 not done, 2 failed, 4 loaded, 6 loaded and shown. */
    public int getStatus() {
        // Checked in this order, so an unsucceeded finished load is 2 whether or not it was
        // consumed; e.g. loaded then shown gives 6, loaded and not shown 4.
        if (!loadFinished) {
            return 0;
        }
        if (!loadSucceeded) {
            return 2;
        }
        return consumed ? 6 : 4;
    }

    public boolean isExpired() {
        // False for any load that did not succeed; e.g. loaded at T and checked at T plus 30
        // minutes plus 1 ms is expired, at exactly T plus 30 minutes it is not.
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
        // Reads price, ad id and source into locals first, so the returned AdInfo4 is a snapshot
        // that a later setEcpm does not change.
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
        // Returns this very loader rather than a copy, so the cache and the chain share one object
        // and see the same flags.
        return this;
    }

    public AdContext getAdSource() {
        return adContext;
    }

    public String getSourceType() {
        // Null when the loader has no AdContext.
        return adContext == null ? null : adContext.getSourceType();
    }

    public double getPrice() {
        return getEcpm();
    }

    public double getEcpm() {
        // A null ecpm, as before a bidding source has bid, reads as 0.0.
        return ecpm == null ? 0.0 : ecpm;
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
        // -1 without a config item, so none of isFirstType, isSecondType and isThirdType hold
        // then.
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

    // ---------------------------------------------------------------- as the pools (AdPoolManager) keep it

    private static final int HANDLER_FINISHED = 1;
    private static final int HANDLER_CACHED = 2;
    private static final int HANDLER_WAITING = 3;
    /** What the handler that loaded this ad was doing when the ad went into a pool. */
    private int handlerState;
    /** Its place in its pool's order (0 first), or 1 on when the handler keeps a backup ahead of it. */
    private int poolPosition;

    /** The pool (position type) of the position this ad was loaded for. */
    public int getPoolId() {
        // 0 without a handler; with one it is the handler's position type, which is also 0 while
        // that handler has no config.
        return getHandler() == null ? 0 : getHandler().getAdType();
    }

    /** The place the cached-ad report (AdPicker) keys it by: its position type. */
    public int getPlaceId() {
        return getPoolId();
    }

    /** The position the page asked for. */
    public String getProductId() {
        // Prefers the handler's position, then the request's, and never returns null: an unknown
        // position is the empty string.
        String position = getHandler() != null ? getHandler().getPositionId()
                : adRequest != null ? adRequest.oo00oOoO() : null;
        return position == null ? "" : position;
    }

    public String getName() {
        return getSourceType();
    }

    /** Greater than 0 for an ad taken from a cache or preloaded, 0 for one loaded for its request. */
    public int getCacheMode() {
        return getCacheType();
    }

    public boolean isLoadSuccess() {
        return loadSucceeded;
    }

    public boolean isLoaded() {
        return loadSucceeded;
    }

    /** Handed out by a pool: it leaves the pool. */
    public void markUsed() {
        markSelected();
    }

    /** Handed out to a chain: a pool doesn't drop it for room. */
    public int getLockCount() {
        // Only 0 or 1; no method of this class sets selected back to false, so once handed out it
        // stays locked.
        return selected ? 1 : 0;
    }

    public boolean isRewardType() {
        return getAdSourceType() == AdSourceType.REWARD_VIDEO;
    }

    public boolean isFullScreenType() {
        return getAdSourceType() == AdSourceType.FULL_VIDEO;
    }

    /** No source of this app delivers banners (AdSourceType has none). */
    public boolean isBanner() {
        return false;
    }

    public boolean isNative() {
        return getAdSourceType() == AdSourceType.FEED;
    }

    /**
     * Each mark method stores one handler state; until one runs the state is 0, which canTrim
     * treats like finished.
     */
    public void markHandlerFinished() {
        handlerState = HANDLER_FINISHED;
    }

    public void markHandlerCached() {
        handlerState = HANDLER_CACHED;
    }

    public void markHandlerWaiting() {
        handlerState = HANDLER_WAITING;
    }

    /** A pool may drop it for room unless its handler still keeps it (cached or waiting for it). */
    public boolean canTrim() {
        // Both the default 0 and HANDLER_FINISHED let a pool trim it.
        return handlerState != HANDLER_CACHED && handlerState != HANDLER_WAITING;
    }

    /** The handler whose chain loaded it. */
    public XYAdHandler getParentHandler() {
        // Prefers the handler of the chain the loader sits in, then the one set on the loader
        // itself.
        return getChain() != null ? getChain().handler : getHandler();
    }

    /** The loader a pool keeps for this one. */
    public AdLoader getTargetLoader() {
        return toCacheLoader();
    }

    public AdLoader getBackupLoader() {
        return fallbackLoader;
    }

    public void setPosition(int position) {
        this.poolPosition = position;
    }

    /** The code the request tracking reports for it: its place in its chain link. */
    public int getLoaderCode() {
        return getIndex();
    }

    public XYAdHandler getHandler() {
        return handler;
    }

    public void setHandler(XYAdHandler handler) {
        this.handler = handler;
    }
    // ---------------------------------------------------------------- the loader chain's links and state

    /** Where a loader came from: loaded for this request, a handler's cache, the preload cache, another handler's cache. */
    public static final int FROM_REQUEST = 0;
    public static final int FROM_CACHE = 1;
    public static final int FROM_PRELOAD = 2;
    public static final int FROM_SHARED = 3;

    private AdLoader next;
    private AdLoader previous;
    private AdLoaderChain chain;
    private int index;
    /** Set once the chain has taken this load's result; a new load clears it. */
    public boolean dispatched;
    public boolean timedOut;
    public boolean belowFloor;
    public boolean selected;
    public int sessionId;
    public String orderAdId;
    public String sourceId;
    public final LoadRecord loadRecord = new LoadRecord();
    private int cacheType = FROM_REQUEST;
    private String cacheKey;
    private AdLoader fallbackLoader;
    private AdLoader winningLoader;
    private AdLoadResult.AdRequestInfo priceInfo;
    private StatisticsBean statisticsBean;

    /** When a load started, for the load's statistics. */
    public static class LoadRecord {
        public long startTime;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    public AdLoader getNext() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public AdLoader getPrevious() {
        return previous;
    }

    public void setPrevious(AdLoader previous) {
        this.previous = previous;
    }

    public AdLoaderChain getChain() {
        return chain;
    }

    public void setChain(AdLoaderChain chain) {
        this.chain = chain;
    }

    public void attachChain(AdLoaderChain chain) {
        setChain(chain);
    }

    public void attach(AdChainController chain) {
        setChain(chain);
    }

    public AdLoaderChain getOwner() {
        return chain;
    }

    public void setOwner(AdLoaderChain chain) {
        setChain(chain);
    }

    public AdLoaderChain getListener() {
        return chain;
    }

    public void setListener(AdLoaderChain chain) {
        setChain(chain);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void markDispatched() {
        dispatched = true;
    }

    /** Destroys this loader and those after it in the chain. */
    public void releaseAll() {
        // Walks the next links from this loader only; those before it are left alone, and destroy
        // does not unlink, so the walk follows the links as they were.
        for (AdLoader loader = this; loader != null; loader = loader.getNext()) {
            loader.destroy();
        }
    }

    public void release() {
        destroy();
    }

    public void startLoad() {
        load();
    }

    /** This loaded ad, about to be shown for the request of the given handler, to its chain's listener. */
    public AdLoader attach(Context context, XYAdHandler handler, AdInfo2 adInfo, String posId, AdFailListener callback) {
        // Each argument replaces the stored one only when it is non-null, and posId is not used.
        // The handler is told first, which makes this its loaded ad and sets this loader's handler
        // to it.
        if (context != null) {
            this.context = context;
        }
        if (handler != null) {
            // the handler's ad is now this one
            handler.oo0oooo0(this);
        }
        if (adInfo != null) {
            this.adInfo = adInfo;
        }
        if (callback != null) {
            // The callback replaces any LoadRelay, so later adapter events go straight to it
            // instead of through markLoaded.
            setAdListener(callback);
        }
        return this;
    }

    public AdLoader createCopy(Context context, XYAdHandler handler, AdInfo2 adInfo, String posId, AdFailListener callback) {
        return attach(context, handler, adInfo, posId, callback);
    }

    public AdLoader createLoader(Context context, XYAdHandler handler, AdInfo2 adInfo, String posId, AdFailListener callback) {
        return attach(context, handler, adInfo, posId, callback);
    }

    /** A shown or stale ad: not to be shown (a destroyed loader has only let go of its listener). */
    public boolean isInvalid() {
        return consumed || isExpired();
    }

    public boolean canLoad() {
        return !consumed;
    }

    public boolean isShown() {
        return consumed;
    }

    public boolean isDisplayed() {
        return consumed;
    }

    /** Shown, or handed out by a pool. */
    public boolean isUsed() {
        return consumed || selected;
    }

    public boolean isFailed() {
        return loadFinished && !loadSucceeded;
    }

    public boolean isLoadFailed() {
        return isFailed();
    }

    public boolean isTimeout() {
        return timedOut;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getCacheType() {
        return cacheType;
    }

    public boolean isCache() {
        return cacheType == FROM_CACHE;
    }

    public boolean isPreloaded() {
        return cacheType == FROM_PRELOAD;
    }

    public boolean isShared() {
        return cacheType == FROM_SHARED;
    }

    public boolean isSharedCache() {
        return isShared();
    }

    public boolean hasLevelKey() {
        return isShared();
    }

    /** A cached ad may be swapped for another cached one. */
    public boolean isReloadable() {
        // True for FROM_CACHE, FROM_PRELOAD and FROM_SHARED alike, and for any other non-zero
        // value.
        return cacheType != FROM_REQUEST;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public XYAdHandler getAdHandler() {
        return getHandler();
    }

    public String getDescription() {
        return getSourceType() + ":" + codeId + "@" + getEcpm();
    }

    public String getLoaderName() {
        return getDescription();
    }

    public String getLoaderTag() {
        return getDescription();
    }

    public String getLoaderInfo() {
        return getDescription();
    }

    public String getTypeName() {
        return String.valueOf(getAdSourceType());
    }

    public String getSourceName() {
        return getSourceType();
    }

    public String getLoaderId() {
        return codeId;
    }

    public String getSourceId() {
        return codeId;
    }

    public int getPriority() {
        return getOrder();
    }

    public int getSubPriority() {
        return getWeight();
    }

    public int getSequence() {
        return index;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getStrategyName() {
        // The posId of the chain the loader sits in, null when it has none.
        return chain == null ? null : chain.posId;
    }

    public double getBidEcpm() {
        return getEcpm();
    }

    public boolean isBidding() {
        return positionConfigItem != null && positionConfigItem.isBidding();
    }

    /** No source of this app bids on the ad server: bids come from the networks' SDKs. */
    public boolean isServerBidding() {
        return false;
    }

    /** A bidding source that bids first and loads its material afterwards. */
    public boolean isCacheable() {
        // Decided by the class alone, not by the config: only BaseAdAdapter3 subclasses count.
        return this instanceof BaseAdAdapter3;
    }

    public boolean hasCache() {
        // Needs both a cacheable source and a load that succeeded.
        return isCacheable() && loadSucceeded;
    }

    public boolean isWifi() {
        // False when there is no context, no ConnectivityManager or no active network.
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobile() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isOtherNotWifi() {
        // So also true when there is no network at all.
        return !isWifi();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks the system on every call; nothing is kept between calls.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public void markSelected() {
        selected = true;
    }

    public void prepareShow() {
        selected = true;
    }

    public void markFinished() {
        loadFinished = true;
    }

    public void setLoaded(boolean loaded) {
        // Sets only the finished flag; setLoaded(true) without a success makes isFailed true and
        // getStatus 2.
        loadFinished = loaded;
    }

    public void setErrorMessage(String message) {
        setFailReason(message);
    }

    public void setWinningLoader(AdLoader winningLoader) {
        this.winningLoader = winningLoader;
    }

    /** The loader to show should this one turn out unusable. */
    public void setFallbackLoader(AdLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    public void setPriceInfo(AdLoadResult.AdRequestInfo priceInfo, AdLoadResult.AdRequestInfo fallbackInfo) {
        // The second info is used only when the first is null.
        this.priceInfo = priceInfo != null ? priceInfo : fallbackInfo;
    }

    /** From this loader on, the first loaded one that may still be shown (else its fallback). */
    public AdLoader getReadyLoader() {
        // Each link is checked and then its fallback before moving on, so a usable fallback of an
        // early link wins over a later link; e.g. link1 shown with a ready fallback returns that
        // fallback even when link2 is ready.
        for (AdLoader loader = this; loader != null; loader = loader.getNext()) {
            if (loader.loadSucceeded && !loader.isInvalid()) {
                return loader;
            }
            if (loader.fallbackLoader != null && loader.fallbackLoader.loadSucceeded && !loader.fallbackLoader.isInvalid()) {
                return loader.fallbackLoader;
            }
        }
        return null;
    }

    public AdLoader getSuccessor() {
        return getReadyLoader();
    }

    public AdLoader findAvailable() {
        return getReadyLoader();
    }

    /** From this loader on, the first one loaded or still loading: the auction's pick (WaterfallAdManager). */
    public AdLoader findPreloadable() {
        for (AdLoader loader = this; loader != null; loader = loader.getNext()) {
            // Skips only finished failures, timeouts included; a loader not yet finished, even one
            // never started, counts as a pick.
            if (!loader.loadFinished || loader.loadSucceeded) {
                return loader;
            }
        }
        return null;
    }

    public StatisticsBean getStatisticsAdBean() {
        // Built once on first use, so the position id and source are read then; a request set
        // later does not reach an existing bean.
        if (statisticsBean == null) {
            statisticsBean = new StatisticsBean();
            statisticsBean.setAdPosId(adRequest == null ? null : adRequest.oo00oOoO());
            statisticsBean.setAdSource(getSourceType());
        }
        return statisticsBean;
    }

    // ---------------------------------------------------------------- as the position's chain builder (AdWaterfall) sets it up

    /** The rank by ecpm that AdRankingManager gave the source (equal prices share a rank). */
    public int rank;
    private long requestTime;
    private String positionKey;
    private int loaderIndex;
    private PositionConfigBean positionConfig;
    /**
     * Starts true, so every source may bid until setBidMode(false) is called.
     */
    private boolean bidMode = true;
    private boolean showCountLimited;
    private boolean started;

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /** The handler that asked for this load: the adapter's load result marks this loader, which hands it to its chain. */
    public void setAdHandler(XYAdHandler handler, String positionKey) {
        // The relay replaces any listener set before; a later setAdListener or attach replaces the
        // relay in turn and cuts markLoaded off from the adapter.
        setHandler(handler);
        this.positionKey = positionKey;
        setAdListener(new LoadRelay(this));
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public void setLoaderIndex(int loaderIndex) {
        this.loaderIndex = loaderIndex;
    }

    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }

    /** Whether the source may load in bid (ahead-for-the-cache) mode; cleared for one that may not. */
    public boolean supportsBidMode() {
        return bidMode;
    }

    public void setBidMode(boolean bidMode) {
        this.bidMode = bidMode;
    }

    /** The source's shows count against its own daily limit (AdWaterfall.tryLoadItem). */
    public void setShowCountLimited(boolean showCountLimited) {
        this.showCountLimited = showCountLimited;
    }

    /** Whether this loader has been asked to load (AdLoadScheduler drops the ones never started). */
    public boolean hasStarted() {
        return started;
    }

    /** The scheduler's wait for this load is over: it counts as finished, failed by timeout. */
    public void markTimeout() {
        // loadSucceeded is left as load set it, so isFailed turns true and findPreloadable skips
        // the loader; a later markLoaded(true) still overwrites the outcome.
        timedOut = true;
        loadFinished = true;
    }

    /** Relays an adapter's load result to its loader. */
    private static class LoadRelay implements AdFailListener {
        private final AdLoader loader;

        LoadRelay(AdLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdLoaded() {
            loader.markLoaded(true);
        }

        @Override
        public void onAdFailed(String msg) {
            // Stores the adapter's message as the reason, replacing any "code:msg" text, before
            // the chain is told through markLoaded.
            loader.setFailReason(msg);
            loader.markLoaded(false);
        }
    }
}
