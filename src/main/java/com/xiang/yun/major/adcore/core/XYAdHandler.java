/*
 * Runs one load at a time for a page's request. startLoad picks the config (a pool's own, else the
 * position's) and checks the show limit. It then takes a preloaded ad or builds and starts the
 * chain, and every path ends in onChainLoaded or fail, which set the flags the many accessors
 * read. The loading flag stops a second load while one runs, destroyed stops further loads, and
 * Oo00oOo resets the flags so the handler may load again. targetPool, chosen by the load variants,
 * decides which pool also receives the loaded ad.
 */
package com.xiang.yun.major.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.xiang.yun.common.base.common.ad.XYAdPath;
import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.AdCacheManager;
import unnamed.AdRequestTracker;
import unnamed.AdSlotState;
import unnamed.AdWaterfall;
import unnamed.AdContext;
import unnamed.AdContext2;
import unnamed.AdError2;
import unnamed.AdFailListener;
import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.AdLoadParam;
import unnamed.AdLoadResult;
import unnamed.AdLoaderChain;
import unnamed.AdPreloadManager;
import unnamed.AdPreloader;
import unnamed.AdResult;
import unnamed.AppSdk;
import unnamed.ChainedAdLoader2;
import unnamed.ConfigHolder;
import unnamed.KeyCountRegistry;
import unnamed.WaterfallAdManager;
import unnamed.XYAdReportData;

/**
 * A page's ad at one position. {@link #load()} takes the position's config (held by ConfigHolder),
 * takes a preloaded ad of the position if there is one, else builds the position's loader chain and
 * starts it: the chain loads the sources level by level, falls back on failure and timeout, weighs
 * bids against the waterfall and fills from the caches, and tells this handler loaded or failed, which
 * the listener then hears. {@link #show(Activity)} has the chain show its ad; the network's show
 * events reach the listener. Loads and shows are counted (KeyCountRegistry); a position past its daily
 * show limit loads nothing. The handler also answers the chain: its keys, its cache and its hooks.
 */
public class XYAdHandler {
    private final Context context;
    private final XYAdRequest request;
    private final AdInfo2 adInfo;
    private AdListener listener;
    private String position;
    private String tag;
    private String customTag;
    private XYAdPath path;

    private PositionConfigBean config;
    /**
     * Random per handler, so two handlers of one position share getKey but never getId or
     * getInnerRequestId.
     */
    private final String id = UUID.randomUUID().toString();
    /** The loader chain of the current request (its first link). */
    private AdLoaderChain chain;
    /**
     * One listener for the handler's whole life, given to every chain it builds, so events of an
     * older chain still change this handler's flags.
     */
    private final ChainListener chainListener = new ChainListener();
    /**
     * The ad of the last load; startLoad clears it first, and onChainLoaded, oo0oooo0 and the
     * reset methods change it.
     */
    private AdLoader loaded;
    /** A pool's own config and the pool its loaded ad goes into (BottomAdPoolManager, HighEcpmPositionLoader). */
    private PositionConfigBean poolConfig;
    private AdCacheManager targetPool;
    private AdLoadParam loadParams;
    private long loadStart;
    private int requestCount;
    private String requestTag;
    private final StringBuilder log = new StringBuilder();
    private final List<AdLoadResult.AdRequestInfo> prices = new ArrayList<>();
    private AdLoadResult.AdRequestInfo priceInfo;
    private XYAdReportData reportData;
    /**
     * loading: a chain is running; failed: the last load failed; finished: the load failed or the
     * ad closed or failed to show; showing: from shown until closed.
     */
    private boolean loading;
    private boolean failed;
    private boolean showing;
    private boolean finished;
    private boolean rewarded;
    private boolean destroyed;
    private boolean paused;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /** Records this request for the statistics (AdRequestTracker). */
    private AdRequestTracker tracker;
    private final Map<String, AdSlotState> slotStates = new HashMap<>();

    public XYAdHandler(Context context, XYAdRequest request) {
        this(context, request, null, null);
    }

    public XYAdHandler(Context context, XYAdRequest request, AdInfo2 adInfo) {
        this(context, request, adInfo, null);
    }

    public XYAdHandler(Context context, XYAdRequest request, AdInfo2 adInfo, AdListener listener) {
        this.context = context;
        this.request = request;
        // A null adInfo becomes a new AdInfo2, so adInfo is never null in this class.
        this.adInfo = adInfo == null ? new AdInfo2() : adInfo;
        this.listener = listener;
        // The position comes from the request and can later be changed with ooOoO0OO.
        this.position = request == null ? null : request.oo00oOoO();
        if (request != null && request.getPath() != null) {
            this.path = request.getPath();
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // ---------------------------------------------------------------- loading

    public void load() {
        startLoad();
    }

    /** load */
    public void o0oOO() {
        load();
    }

    /** Loads the position's ad into the preload cache (AdPreloader), for a later request of the position to take. */
    public void loadPushCacheSafe() {
        // Uses the handler's own context when it is an Activity, otherwise the top activity.
        Activity activity = context instanceof Activity ? (Activity) context : AppSdk.getTopActivity();
        // Hands the request to AdPreloader; the handler's own flags, chain and listener play no
        // part.
        AdPreloader.getInstance().loadAd(activity, request);
    }

    /** Loads the position with a pool's config; the loaded ad goes into the bottom pool of its position type. */
    public void load(AdLoadParam param) {
        this.loadParams = param;
        // A null param also clears any earlier pool config, so the position's own config is used
        // while the ad still goes to the bottom pool.
        this.poolConfig = param == null ? null : param.config;
        this.targetPool = AdCacheManager.getBottomInstance();
        startLoad();
    }

    /** Loads a high-price position's ad (its config given) into the high-price pool of its position type. */
    public void load(PositionConfigBean item, long requestStartTime, long configTime) {
        // The item becomes the config for this load and for later ones until another load variant
        // replaces it.
        this.poolConfig = item;
        this.targetPool = AdCacheManager.getDefaultLoaderStrategy();
        startLoad();
    }

    private void startLoad() {
        // A call while loading or after destroy returns without any callback.
        if (destroyed || loading) {
            return;
        }
        failed = false;
        finished = false;
        loaded = null;
        // Uptime rather than wall clock, so getElapsedTime ignores clock changes; LoadTracker
        // stamps it again once the chain is built.
        loadStart = SystemClock.uptimeMillis();
        // A pool config, once set, always wins over the position's own.
        config = poolConfig != null ? poolConfig : ConfigHolder.getPositionConfig(position);
        // Like every failure before a network is asked, it reaches the listener only after load
        // has returned.
        if (config == null || config.getAdConfig() == null || config.getAdConfig().isEmpty()) {
            failLater("no config for position " + position);
            return;
        }
        // Skipped when the limit is 0 or less or there is no count key; e.g. limit 3 with count 3
        // fails, with count 2 it proceeds.
        if (config.getMaxShowCount() > 0 && config.getRecordShowCountKey() != null
                && KeyCountRegistry.getInstance().getKeyCount(config.getRecordShowCountKey()) >= config.getMaxShowCount()) {
            failLater("daily show limit reached");
            return;
        }
        // A new tracker for each load, made only once the config checks have passed.
        tracker = new AdRequestTracker(position);
        tracker.fillRecord(config, tag);
        tracker.setStartTime(loadStart);
        if (config.getAutoStrategyId() != null) {
            tracker.applyAutoStrategy(config);
        } else {
            tracker.applyCacheStrategy(config);
        }
        // Loads meant for a cache do not take from the preload cache.
        if (!adInfo.isForCache()) {
            AdLoader cached = AdPreloader.getInstance().pollLoader(position);
            // Needs a ready (loaded, unshown, fresh) ad priced at least at the floor; e.g. floor
            // 10 accepts 10.0 and rejects 9.9.
            if (cached != null && cached.isReady() && cached.getPrice() >= config.getFloorPrice()) {
                cached.setCacheType(AdLoader.FROM_PRELOAD);
                // Wraps the preloaded ad in a one-loader chain already marked filled and completes
                // at once, inside this call, without the waterfall and without setting loading.
                chain = ChainedAdLoader2.create(chainContext(0), cached);
                chain.filled = true;
                cached.setHandler(this);
                tracker.performLoad(this);
                onChainLoaded();
                return;
            }
        }
        AdWaterfall.LoadParams params = new AdWaterfall.LoadParams();
        params.adHandler = this;
        params.config = config;
        params.positionKey = getKey();
        params.adPosition = position;
        params.context = context;
        params.adRequest = request;
        params.requestTime = loadStart;
        chain = AdWaterfall.buildAdChain(params);
        // A null chain means the builder found no source to load; it is reported like the config
        // failures.
        if (chain == null) {
            failLater("no source above the floor price");
            return;
        }
        // Set only after the synchronous paths, so an early failure never leaves loading true.
        loading = true;
        new LoadTracker(this).start();
        tracker.performLoad(this);
        // A WaterfallAdManager root starts its bid round before its downstream is released; any
        // other chain is released at once.
        if (chain instanceof WaterfallAdManager) {
            WaterfallAdManager root = (WaterfallAdManager) chain;
            // Copied before startBidding so the bid round already knows whether cached ads may
            // fill.
            root.cacheEnabled = isCacheEnabled();
            root.startBidding();
            if (root.getDownstream() != null) {
                root.getDownstream().release();
            }
        } else {
            chain.release();
        }
    }

    private AdContext2 chainContext(int priority) {
        // Every chain context reports to the shared chainListener and uses the position both as
        // position and as position key; stgId and position type are set only when a config is
        // loaded.
        AdContext2 adContext2 = new AdContext2();
        adContext2.setHandler(this);
        adContext2.setPriority(priority);
        adContext2.setHandlerKey(getKey());
        adContext2.setAdPosition(position);
        adContext2.setPositionKey(position);
        adContext2.setFailListener(chainListener);
        adContext2.setContext(context);
        adContext2.setAdInfo(adInfo);
        if (config != null) {
            adContext2.setStgId(config.getStgId());
            adContext2.setAdPositionType(config.getAdPositionType());
        }
        return adContext2;
    }

    /** The bottom and high-price pools keep ads by position type, the others by position. */
    private String poolKey() {
        // Compared by identity with the two pool instances, so only those pools are keyed by
        // position type.
        return targetPool == AdCacheManager.getBottomInstance() || targetPool == AdCacheManager.getDefaultLoaderStrategy()
                ? getBottomKey() : getKey();
    }

    /** The chain has filled: its loader is the loaded ad. */
    private void onChainLoaded() {
        loading = false;
        // The chain's loader is the filled ad; a chain without one turns the success into a
        // failure.
        AdLoader loader = chain == null ? null : chain.getLoader();
        if (loader == null) {
            fail("no ad ready");
            return;
        }
        // The load is counted and put into the target pool before the page hears of it, so the
        // pool and this handler hold the same loader.
        KeyCountRegistry.getInstance().recordLoad(loader);
        loaded = loader;
        if (tracker != null) {
            tracker.onLoadCompleted(this, loader);
        }
        if (targetPool != null) {
            targetPool.put(poolKey(), loader);
        }
        // The listener is already null after destroy; the flag also keeps out a listener set after
        // destroy.
        if (listener != null && !destroyed) {
            listener.onAdLoaded();
        }
    }

    /** A load that ends before any network is asked reports it as a network does: later, on the main thread. */
    private void failLater(String msg) {
        // Always posted to the main looper, even from the main thread, so the failure arrives
        // after startLoad returns.
        new Handler(Looper.getMainLooper()).post(() -> fail(msg));
    }

    private void fail(String msg) {
        loading = false;
        failed = true;
        finished = true;
        if (tracker != null) {
            // The tracker takes the failure through onLoadSuccess, with a null loader and the
            // error.
            tracker.onLoadSuccess(this, null, new AdError2(-1, msg));
        }
        if (listener != null && !destroyed) {
            listener.onAdFailed(msg);
        }
    }

    // ---------------------------------------------------------------- showing

    public void show(Activity activity) {
        show(activity, -1);
    }

    public void show(Activity activity, int sourceFrom) {
        AdLoader loader = loaded;
        // Refuses unless a chain exists and its loaded ad is still ready; e.g. an ad loaded 31
        // minutes ago is expired, so the page gets a 503 show failure.
        if (chain == null || loader == null || !loader.isReady()) {
            if (listener != null) {
                listener.onAdShowFailed(new AdError2(503, "no ad ready"));
            }
            return;
        }
        // The chain shows the ad, so its events come back through chainListener and on to the
        // page.
        chain.showAd(activity, sourceFrom);
    }

    /** show */
    public void o0OO00Oo(Activity activity, int sourceFrom) {
        show(activity, sourceFrom);
    }

    public void pause() {
        paused = true;
    }

    public void oo0oOo() {
        pause();
    }

    public void oOo00Oo0() {
        paused = false;
    }

    public void destroy() {
        // Set first, so any callback that runs during teardown already finds the handler
        // destroyed.
        destroyed = true;
        loading = false;
        if (chain != null) {
            chain.destroy();
        }
        if (loaded != null) {
            loaded.destroy();
        }
        // Cleared last; chain events after this still update the flags but no longer reach the
        // page.
        listener = null;
    }

    public void o0oOoOo() {
        destroy();
    }

    /** Forgets the loaded ad so that the handler may load again. */
    public void Oo00oOo() {
        // Unlike destroy it keeps the listener and the destroyed flag, and it only drops the
        // reference to the loaded ad without destroying it.
        if (chain != null) {
            chain.destroy();
            chain = null;
        }
        loaded = null;
        loading = false;
        failed = false;
        finished = false;
        showing = false;
        rewarded = false;
    }

    /** clears the loaded ad */
    public void ooOO0o0() {
        // Destroying the loader only clears its listener; the chain is left as it is.
        if (loaded != null) {
            loaded.destroy();
        }
        loaded = null;
    }

    /** The chain's listener: its loaded or failed, then the shown ad's events, on to the page. */
    private class ChainListener implements AdFailListener {
        @Override
        public void onAdLoaded() {
            onChainLoaded();
        }

        @Override
        public void onAdFailed(String msg) {
            // A failure once the load is over and an ad is held counts as a show failure, so the
            // page gets onAdShowFailed instead of onAdFailed.
            if (!loading && loaded != null) {
                onAdShowFailed(new AdError2(-1, msg));
                return;
            }
            fail(msg);
        }

        @Override
        public void onAdShowed() {
            showing = true;
            // Counts the show under the config's key, the count that startLoad compares with the
            // daily limit.
            if (config != null && config.getRecordShowCountKey() != null) {
                KeyCountRegistry.getInstance().recordKey(config.getRecordShowCountKey());
            }
            if (listener != null) listener.onAdShowed();
        }

        @Override
        public void onAdShowFailed(AdError2 error) {
            // Marks the handler finished, so isCached turns false.
            finished = true;
            if (listener != null) listener.onAdShowFailed(error);
        }

        @Override
        public void onAdClicked() {
            if (listener != null) listener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            showing = false;
            // After a close the ad counts as done, so isCached turns false and oO0oOO0O reads
            // false.
            finished = true;
            if (listener != null) listener.onAdClosed();
        }

        @Override
        public void onAdExposure() {
            if (listener != null) listener.onAdExposure();
        }

        @Override
        public void onSkippedVideo() {
            if (listener != null) listener.onSkippedVideo();
        }

        @Override
        public void onVideoFinish() {
            if (listener != null) listener.onVideoFinish();
        }

        @Override
        public void onRewardFinish() {
            // Recorded for oO0O0Ooo; only Oo00oOo clears it.
            rewarded = true;
            if (listener != null) listener.onRewardFinish();
        }

        @Override
        public void onStimulateSuccess() {
            if (listener != null) listener.onStimulateSuccess();
        }
    }

    // ---------------------------------------------------------------- as the request tracking (AdRequestTracker) asks

    public AdLoaderChain getChain() {
        return chain;
    }

    public AdLoader getLoader() {
        return loaded;
    }

    /**
     * Creates the state on first ask, so one key always gets one object; synchronized so two
     * threads cannot each create one for the same key.
     */
    public synchronized AdSlotState getSlotState(String key) {
        AdSlotState state = slotStates.get(key);
        if (state == null) {
            state = new AdSlotState();
            slotStates.put(key, state);
        }
        return state;
    }

    /** Where a handler's request stands. */
    public static class HandlerState {
        private final XYAdHandler handler;

        public HandlerState(XYAdHandler handler) {
            this.handler = handler;
        }

        /** Still loading past its position's timeout. */
        public boolean isTimeout() {
            // Uses elapsed uptime since loadStart against the config's timeout; e.g. timeout 5000
            // with 5200 elapsed while still loading is a timeout.
            return handler.loading && handler.config != null && handler.getElapsedTime() > handler.config.getTimeout();
        }
    }

    // ---------------------------------------------------------------- as the pools (AdPoolManager) ask

    /** The position the page asked for: the key of its handlers' cache. */
    public String getName() {
        return getPositionId();
    }

    public String getSlotId() {
        return getKey();
    }

    /** The key of the position type's pools (bottom, high price). */
    public String getClassKey() {
        return getBottomKey();
    }

    public String getInstanceKey() {
        return getInnerRequestId();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return destroyed;
    }

    /** It holds a loaded ad it has not yet done with. */
    public boolean isCached() {
        // finished turns true on a failure, a show failure or a close, so a closed ad no longer
        // counts as cached.
        return loaded != null && !finished;
    }

    public boolean isWaiting() {
        return loading;
    }

    /** It loads into a pool rather than for a page's show. */
    public boolean isPreloadEnabled() {
        return targetPool != null;
    }

    /** It still holds the loader: its loaded ad or one of its chain's, while it is not destroyed. */
    public boolean contains(AdLoader loader) {
        // Matches its loaded ad by identity, or any loader whose chain's handler is this one.
        return loader != null && !destroyed
                && (loader == loaded || (loader.getChain() != null && loader.getChain().handler == this));
    }

    // ---------------------------------------------------------------- state the wrappers read

    /** the loaded ad */
    public AdLoader oOOooOoO() {
        return loaded;
    }

    public AdLoader oOoOOo0o() {
        return loaded;
    }

    public void oo0oooo0(AdLoader loader) {
        // Claims the loader for this handler and makes it the loaded ad; a null clears the loaded
        // ad.
        if (loader != null) {
            loader.setHandler(this);
        }
        loaded = loader;
    }

    public boolean isReady() {
        return loaded != null && loaded.isReady();
    }

    public boolean o00O00() {
        return isReady();
    }

    public boolean o0OoOO00() {
        return loaded != null;
    }

    public boolean oO0oOO0O() {
        return showing;
    }

    public boolean oOooOOO0() {
        // True only for a loaded reward or full-screen video.
        return loaded != null && (loaded.getAdSourceType() == AdSourceType.REWARD_VIDEO
                || loaded.getAdSourceType() == AdSourceType.FULL_VIDEO);
    }

    public boolean ooOoOO00() {
        return oOooOOO0();
    }

    public boolean oOo000() {
        return failed;
    }

    public boolean oOOoOOo0() {
        return finished;
    }

    public boolean o00oOOO0() {
        return loaded != null && loaded.isExpired();
    }

    public boolean oO000oOO() {
        return AdPreloader.getInstance().getLoader(position) != null;
    }

    public int oo0oOoOo(String key) {
        // A null key stands for this handler's own position; 1 when the preload cache holds a
        // loader for it, else 0.
        return AdPreloader.getInstance().getLoader(key == null ? position : key) != null ? 1 : 0;
    }

    /** The ad this handler loaded. */
    public AdLoader getLoadedAdLoader() {
        return loaded;
    }

    public boolean oO0O0Ooo() {
        return rewarded;
    }

    public double oooOoo() {
        return loaded == null ? 0.0 : loaded.getEcpm();
    }

    public String oooOoo00() {
        return loaded == null ? null : loaded.getAdId();
    }

    public String oOOO00oO() {
        return oooOoo00();
    }

    public String o0OoOOo() {
        return loaded == null ? null : loaded.getSourceType();
    }

    public String ooOOOooo() {
        return o0OoOOo();
    }

    public String oOOoO0oo() {
        return position;
    }

    public String oo0o00O() {
        return tag;
    }

    public String oo0o0OO0() {
        return loaded == null ? null : String.valueOf(loaded.getAdType());
    }

    public int oo0ooO00() {
        return loaded == null ? 0 : loaded.getOrder();
    }

    public int oo0ooOO() {
        return loaded == null ? -1 : loaded.getIndex();
    }

    public AdInfo2 o0OoOOO() {
        return adInfo;
    }

    public AdContext oOo00O00() {
        return loaded == null ? null : loaded.getSource();
    }

    public String oo0oOoo0(String key) {
        return null;
    }

    public String o0oo0oOo(String key) {
        return null;
    }

    public void oO00o0O(String tag) {
        this.tag = tag;
    }

    public void oooO(String tag) {
        this.customTag = tag;
    }

    public void oO000oo(XYAdPath path) {
        this.path = path;
    }

    public void ooOoO0OO(String position) {
        this.position = position;
    }

    public void oO0o0Oo(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long tid, long tabId) {
        this.highEcpmItem = item;
    }

    public boolean o0O00Oo() {
        return highEcpmItem != null;
    }

    public void trackMGet() {
    }

    public void trackMPrepare() {
    }
    // ---------------------------------------------------------------- what the loader chain asks of its handler

    /** Records the start of a request's loads. */
    public static class LoadTracker {
        private final XYAdHandler handler;

        public LoadTracker(XYAdHandler handler) {
            this.handler = handler;
        }

        public void start() {
            // Restarts the elapsed-time clock when the chain's loads begin, so timeouts count from
            // there.
            handler.loadStart = SystemClock.uptimeMillis();
        }
    }

    /** Gathers the prices a request's chain reported. */
    public static class PriceCollector {
        private final XYAdHandler handler;

        public PriceCollector(XYAdHandler handler) {
            this.handler = handler;
        }

        public void add(AdLoadResult.AdRequestInfo info) {
            if (handler != null) {
                // A collector built without a handler drops the price.
                handler.prices.add(info);
            }
        }
    }

    /** The key the position's loaded ads are cached under: handlers of one position share them. */
    public String getKey() {
        // Handlers of one position share this key, and with it the position's cache.
        return position;
    }

    public String getHandlerKey() {
        return getKey();
    }

    public String getId() {
        return id;
    }

    public String getPositionId() {
        return position;
    }

    public int getAdType() {
        return config == null ? 0 : config.getAdPositionType();
    }

    /** Positions have no sub type: the cache keeps a position's ads together. */
    public int getSubType() {
        return 0;
    }

    /** The bottom and high-price pools keep ads by position type. */
    public String getBottomKey() {
        // E.g. position type 3 gives "3"; a handler without config gives "0", the key all
        // unconfigured handlers share.
        return String.valueOf(getAdType());
    }

    public String getReportRequestId() {
        return position;
    }

    public String getHandlerRequestId() {
        return getKey();
    }

    public String getLoaderRequestId() {
        return getBottomKey();
    }

    public String getAdRequestId() {
        return getBottomKey();
    }

    public String getInnerRequestId() {
        return id;
    }

    public AdLoadParam getLoadParams() {
        return loadParams;
    }

    public AdFailListener getFailListener() {
        return chainListener;
    }

    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    public AdLoaderChain getCurrentChain() {
        return chain;
    }

    public boolean isCacheEnabled() {
        return config != null && config.isEnableCache();
    }

    public boolean isFloorPriceEnabled() {
        // Only a positive floor turns it on; getFloorPrice may still return 0.0 while it is off.
        return config != null && config.getFloorPrice() > 0;
    }

    public Double getFloorPrice() {
        return config == null ? null : config.getFloorPrice();
    }

    /** Show failures go to the page's listener as such. */
    public boolean isDirectCallback() {
        return true;
    }

    /** Parks a loaded ad that its chain does not show now in the position's cache. */
    public void cacheLoader(String key, AdLoader loader) {
        if (loader == null) {
            return;
        }
        // The loader keeps the key it was cached under.
        loader.setCacheKey(key);
        AdCacheManager.getInstance().put(key, loader);
    }

    public void releaseLoader(String key, AdLoader loader) {
        AdCacheManager.getInstance().remove(key, loader);
    }

    /** The best cached ad under the key. */
    public AdLoader findLoader(String key, String posId, int index) {
        return AdCacheManager.getInstance().selectLoader(key, null, false, true);
    }

    /** Takes the best cached ad of the position (one another handler cached, when shared). */
    public AdLoader fetchLoader(boolean shared, boolean take) {
        AdLoader loader = AdCacheManager.getInstance().peekCache(getAdType(), getKey(), getSubType(), take);
        if (loader != null) {
            // A loader put in by another handler becomes FROM_SHARED even when shared is false;
            // only this handler's own is FROM_CACHE.
            loader.setCacheType(shared || loader.getHandler() != this ? AdLoader.FROM_SHARED : AdLoader.FROM_CACHE);
        }
        return loader;
    }

    public boolean hasCache(String posId) {
        // Counts the ads cached under this handler's key, whatever posId is given.
        return AdCacheManager.getInstance().getCount(getKey(), false) > 0;
    }

    public boolean hasObservers(String posId) {
        return hasCache(posId);
    }

    public boolean skipSelection(String posId) {
        return hasCache(posId);
    }

    public void setPriceInfo(String posId, AdLoadResult.AdRequestInfo info) {
        this.priceInfo = info;
    }

    public void notifyShown(String posId) {
        addLog("filled " + posId);
    }

    public void recordRequest(String posId) {
        requestCount++;
    }

    public void markLoading(String posId) {
        recordRequest(posId);
    }

    /** A chain's request is over. */
    public void finishRequest(String posId) {
        addLog("finished " + posId);
    }

    public void onLoadFinished(String key) {
        addLog("load finished " + key);
    }

    public void notifyUpdated(String key) {
        addLog("cache updated " + key);
    }

    public void onCacheChanged(String key) {
        notifyUpdated(key);
    }

    public void onLoaderCached(String key) {
        notifyUpdated(key);
    }

    public void removeMessages(String key) {
        notifyUpdated(key);
    }

    /** The loads are over: the position's next ad is loaded ahead into its cache (when its config asks so). */
    public void startPreload(String posId) {
        if (chain != null) {
            // Hands the current chain to the preload manager; without a chain nothing is
            // preloaded.
            AdPreloadManager.getInstance().preload(chain);
        }
    }

    public void addLog(String line) {
        log.append(line).append('\n');
    }

    public void appendInfo(String line) {
        addLog(line);
    }

    public long getElapsedTime() {
        // Measured from loadStart; before the first load that is 0, so the result is the whole
        // uptime.
        return SystemClock.uptimeMillis() - loadStart;
    }

    public String getStatus() {
        // Checked in this order, so a load in progress reads "loading" and a failure beats an ad
        // still held.
        return loading ? "loading" : failed ? "failed" : loaded != null ? "loaded" : "idle";
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
    // ---------------------------------------------------------------- preloading (AdPreloadManager)

    /** A handler for the same request, to load ahead without the page's listener. */
    public static XYAdHandler copyOf(XYAdHandler handler) {
        // Takes over context, request, adInfo and position only; listener, config, tags and target
        // pool start empty, so the copy loads on its own.
        XYAdHandler copy = new XYAdHandler(handler.context, handler.request, handler.adInfo);
        copy.position = handler.position;
        return copy;
    }

    /** Whether the position's ads are videos (full screen or reward). */
    public boolean isVideoAd() {
        if (loaded != null) {
            // Once an ad is loaded its own type decides; before that, the first source of the
            // config does.
            return oOooOOO0();
        }
        PositionConfigBean bean = config != null ? config : ConfigHolder.getPositionConfig(position);
        if (bean == null || bean.getAdConfig() == null || bean.getAdConfig().isEmpty()) {
            return false;
        }
        // Only the first configured source counts; e.g. a reward first source makes the position a
        // video one whatever follows.
        AdSourceType type = AdSourceType.of(bean.getAdConfig().get(0).getAdType());
        return type == AdSourceType.FULL_VIDEO || type == AdSourceType.REWARD_VIDEO;
    }

    /** Loads the position's ad into the preload pool, for a later request of the position. */
    public void preloadAd() {
        // Each preload variant only sets the target pool before loading, so the same chain work
        // feeds a different cache.
        this.targetPool = AdCacheManager.getDefaultReportStrategy();
        startLoad();
    }

    /** Loads the position's ad into the position's cache, where the next request's chain takes it. */
    public void preloadWithPush() {
        // The position's cache is the one fetchLoader reads, so the next request's chain can take
        // this ad from it.
        this.targetPool = AdCacheManager.getInstance();
        startLoad();
    }

    public void preloadVideo() {
        preloadAd();
    }

    public void preloadVideoWithPush() {
        preloadWithPush();
    }

    /** Loads the ad (and so its material) ahead, into the preload pool. */
    public void downloadMaterial() {
        preloadAd();
    }

    public void loadAd() {
        load();
    }

    public void setReportData(XYAdReportData reportData) {
        this.reportData = reportData;
    }

    /** The loaded ad as a result: its position, network, slot and price. */
    public AdResult getAdResult() {
        AdResult result = new AdResult();
        result.put("position", position);
        // Without a loaded ad the result holds only the position.
        if (loaded != null) {
            result.put("source", loaded.getSourceType());
            result.put("adId", loaded.getAdId());
            result.put("ecpm", loaded.getEcpm());
        }
        return result;
    }
}
