/*
 * Chooses which loader in a linked chain of ad loaders is handed out, weighing this chain's best
 * candidate against what a downstream chain offers, an observed price and an optional floor price.
 * Load callbacks arrive through handleLoaderDone, onAdLoad and onParallelLoad. They go to
 * handleLoaderLoaded when debugEnabled is set and to handleLoaderReady otherwise, and once enough
 * loaders have reported, those post runAuction or tryShowAd to the main thread. Observer events
 * from update feed in the downstream result through applyResult and a price through updatePrice.
 * When a pick is handed out, isLoadingAd is set and later selection passes return early until
 * resetLoading clears it. Failed cacheable bidding loaders get a second, cache-backed load bounded
 * by loadTime timers on loadHandler or mainHandler, and shared flags such as filled, needsRefresh
 * and skipSelection steer the next pass.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Picks the ad to show from a chain of loaders, weighing it against a downstream chain and the floor price.
 */
public abstract class WaterfallAdManager extends AdLoaderChain implements Observer {
    /**
     * Set when a bidding, cacheable loader becomes the pick. After selection it sends tryShowAd
     * into the cache-load check, and it makes requestAds hold off until an ad is out or
     * skipSelection is set; the floor-price branch of tryShowAd clears it.
     */
    private boolean needsRefresh;
    /**
     * Set only by the two delayed timeout callbacks. With it, tryShowAd proceeds before loading is
     * complete, and handleLoaderReady treats a pendingShowLoader that reports afterwards as late.
     */
    public boolean adReady;
    /**
     * Makes finishSelection do its release-and-insert work at most once per instance; it stays
     * false while there is no head or no preloadable loader, so a later call can still do the
     * work.
     */
    private boolean cleanupDone = false;
    /**
     * Set by resetLoading after a cache load timed out or failed. tryShowAd then passes over this
     * chain's own loaders, and requestAds stops waiting on needsRefresh.
     */
    private boolean skipSelection;

    /**
     * Carries the controller timeout task and the delayed cache-load callbacks. Several paths call
     * removeCallbacksAndMessages(null) on it, which cancels all of them at once, not only the one
     * just resolved.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handles only message 1, posted by scheduleTimeout with the loader as obj; because it runs on
     * the main looper, it runs in turn with the main-thread work, not at the same time.
     */
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Cache load of a loader has timed out
            if (msg.what == 1) {
                AdLoader loader = (AdLoader) msg.obj;
                // Marks the loader's cache load as timed out. allLoadersShown then counts it as
                // done, and a later successful report of this cacheable loader is discarded to the
                // cache in handleLoaderLoaded.
                WaterfallAdManager.getLoaderMap(WaterfallAdManager.this).put(loader, Boolean.TRUE);
                String key = WaterfallAdManager.this.cacheKey;
                String log = WaterfallAdManager.this.logTag + StringDecoder.decode("") + loader.getSource().getSourceType()
                        + StringDecoder.decode("") + loader.getPositionId()
                        + StringDecoder.decode("");
                boolean closed = WaterfallAdManager.this.closed;
            }
        }
    };
    // TRUE once the cache load of a loader has timed out, FALSE while it is still running
    private final Map<AdLoader, Boolean> loaderStatusMap = new HashMap<>();
    /**
     * Price from the last price event. The starting value -1.0 means none was received, and both
     * runAuction and updatePrice act only on values of 0 or more.
     */
    private double currentPrice = -1.0;

    /**
     * Loader that lost to the downstream pick in tryShowAd and was sent on a cache load.
     * handleLoaderReady caches it if that load succeeds, and onLoaderDelayed drops it from the
     * chain if loadTime passes first.
     */
    private AdLoader pendingLoader;
    /**
     * Preloadable loader whose cache load tryShowAd started after selection; runAuction only
     * records it. handleLoaderReady hands it out on success or calls resetLoading on failure, and
     * onDelayedShow does the latter after loadTime.
     */
    private AdLoader pendingShowLoader;

    /**
     * Supplied through setLoadController and used without a null check by startBidding, release
     * and the load paths, so it must be set before loading starts.
     */
    private AuctionController loadController;
    /**
     * Last result delivered by the downstream event, kept so requestAds and checkFallbackState can
     * test whether that side has finished.
     */
    public AdChainController currentResult;
    public AdLoaderChain downstream;
    /**
     * Loader taken from the downstream result; when it wins, it is removed from its own chain and
     * inserted into this one.
     */
    public AdLoader currentLoader;
    /**
     * Becomes true once an ad has been handed out or a cache load for the pick is in flight.
     * runAuction and tryShowAd return early while it is set, and only resetLoading clears it.
     */
    public boolean isLoadingAd;

    /**
     * True when the downstream result was null or carried no loader; the selection paths then go
     * to handleNoFill rather than to currentLoader.
     */
    public boolean isEmptyResult;
    public boolean isPaused = false;
    /**
     * When true, handleLoaderDone zeroes the eCPM, the load callbacks only record statistics and
     * call finishIfEmpty, and selection no longer waits for isLoadComplete.
     */
    public boolean cacheEnabled;
    /**
     * Set by applyResult on the first downstream result. Until then, selection compares against
     * the downstream chain's loader pair or the event price.
     */
    public boolean waitingForResult;
    public static final int NONE = -1;
    public static final int STATUS_ACTIVE = 1;
    /**
     * Cap on how many loaders findBestReadyLoader, hasUnreadyLoaders and allLoadersShown examine.
     * In a chain of 30 loaders only the first 25 are looked at; the rest neither block those
     * checks nor count as candidates.
     */
    private static final int MAX_LOOP_COUNT = 25;
    // loaders that loaded after the pick was made
    public final List<AdLoader> lateLoaders = new ArrayList<>();
    /**
     * Set when handleNoFill still obtains a loader from tryFill(null) and reports a load instead
     * of a failure.
     */
    public boolean fallbackLoaded;
    /**
     * True only when the controller given to setLoadController is a BiddingController or a
     * WaterfallController.
     */
    public boolean auctionMode;

    public WaterfallAdManager(AdContext2 config) {
        super(config);
    }

    /**
     * Load callback used when debugEnabled is set. It first decides whether a successful loader is
     * moved out to the cache and then applies the floor price. It may give a failed cacheable
     * bidding loader one more cache-backed try; otherwise it re-ranks the chain and schedules
     * runAuction once every loader has reported.
     */
    public void handleLoaderLoaded(AdLoader loader) {
        if (isEmpty()) {
            return;
        }
        // Null when the loader has no cache-load entry, FALSE while its cache load runs, and TRUE
        // after the timeout.
        Boolean timedOut = loaderStatusMap.get(loader);
        if (loader.loadSucceeded) {
            boolean discard;
            // A cacheable loader that succeeds only after its timeout is too late for this round,
            // so its status entry is dropped and it is discarded.
            if (loader.isCacheable() && Boolean.TRUE.equals(timedOut)) {
                loaderStatusMap.remove(loader);
                discard = true;
            } else if (!loader.isBidding() && !loader.isServerBidding() || !cacheEnabled) {
                discard = false;
            } else {
                discard = true;
            }
            // A discarded loader leaves this chain and goes to the cache under handlerKey; if an
            // ad is already out, the handler is told that loading finished.
            if (discard) {
                String log = cacheKey + StringDecoder.decode("") + loader.getPositionId();
                traceLog.append(StringDecoder.decode(""));
                removeLoader(loader);
                cacheLoader(handlerKey, loader);
                if (isLoadingAd) {
                    XYAdHandler handler = this.handler;
                    if (handler != null) {
                        handler.onLoadFinished(handlerKey);
                    }
                }
                return;
            }
        }
        if (cacheEnabled) {
            // Statistics are stamped only for cacheable loaders that hold a cache and were never
            // put on a cache-load retry. Either way, the chain only checks finishIfEmpty and stops
            // here.
            if (loader.isCacheable() && loader.hasCache() && !loaderStatusMap.containsKey(loader)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getStatisticsAdBean().setFinishTime(uptimeMillis);
                if (loader.isCacheable()) {
                    loader.getStatisticsAdBean().setCacheTime(uptimeMillis);
                }
                String log = logTag + StringDecoder.decode("");
                StatisticsReporter.report(loader.getStatisticsAdBean(), 511,
                        StringDecoder.decode(""));
            } else {
                String log = logTag + StringDecoder.decode("");
            }
            finishIfEmpty();
            return;
        }
        // A bidding loader under the floor is turned into a failed load. For example, floor 5.0
        // and eCPM 3.2 give loadSucceeded false and belowFloor true, so the checks below treat it
        // as failed and skip the cache retry.
        if (this.handler.isFloorPriceEnabled() && loader.isBidding()) {
            Double floorPrice = this.handler.getFloorPrice();
            if (loader.getEcpm() < floorPrice) {
                loader.loadFinished = true;
                loader.loadSucceeded = false;
                loader.belowFloor = true;
            }
        }
        // Once isLoadComplete holds, every pending main-handler callback is cleared, including the
        // controller timeout posted by release, and the controller is cancelled.
        if (isLoadComplete()) {
            mainHandler.removeCallbacksAndMessages(null);
            loadController.cancel();
        }
        // A failed bidding, cacheable adapter that is not yet tracked gets one cache load, marked
        // FALSE and bounded by a loadTime timeout. Its next report finds the map entry and skips
        // this branch.
        if (!loaderStatusMap.containsKey(loader) && loader instanceof BaseAdAdapter3 && loader.isBidding() && loader.isCacheable()
                && !loader.loadSucceeded && !loader.belowFloor) {
            loaderStatusMap.put(loader, Boolean.FALSE);
            scheduleTimeout(loader);
            String log = logTag + StringDecoder.decode("") + loader.getDescription()
                    + StringDecoder.decode("") + loader.getPositionId()
                    + StringDecoder.decode("");
            ((BaseAdAdapter3) loader).startCacheLoad();
            loader.loadRecord.setStartTime(SystemClock.uptimeMillis());
            return;
        }
        String log = logTag + StringDecoder.decode("") + loader.getDescription()
                + StringDecoder.decode("") + loader.getPositionId()
                + StringDecoder.decode("");
        // The loader has reported, so its pending timeout (matched by obj) and its status entry
        // are cleared.
        loadHandler.removeMessages(1, loader);
        loaderStatusMap.remove(loader);
        if (isLoaderUsable(loader)) {
            // A successful loader is passed through logAndRemove, cached under handlerKey and
            // appended back to the chain.
            if (loader.loadSucceeded) {
                notifyShown(loader);
                traceLog.append(StringDecoder.decode(""));
                logAndRemove(loader, false);
                cacheLoader(handlerKey, loader);
                traceLog.append(StringDecoder.decode(""));
                appendLoader(loader);
            }
            // The best finished, successful loader is attached to this chain and, unless an ad is
            // already out, moved up with insertLoader.
            AdLoader best = findBestReadyLoader();
            if (best != null) {
                best.attachChain(this);
                String log1 = logTag
                        + StringDecoder.decode("")
                        + best.getPositionId() + StringDecoder.decode("") + best.getEcpm();
                if (!isLoadingAd) {
                    traceLog.append(StringDecoder.decode(""));
                    logAndRemove(best, false);
                    insertLoader(best);
                }
            }
            // The auction runs only when every examined loader has finished or timed out; filled
            // is set only if a best loader was found.
            if (allLoadersShown()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (best != null) {
                    filled = true;
                    String log1 = logTag + best.getPositionId() + StringDecoder.decode("")
                            + best.getSource().getSourceType()
                            + StringDecoder.decode("")
                            + best.getChain();
                }
                scheduleAuction();
            } else {
                String log1 = logTag
                        + StringDecoder.decode("");
            }
            return;
        }
        // The reporting loader failed, but if all have reported and some other loader succeeded,
        // the auction still runs.
        if (allLoadersShown() && findBestReadyLoader() != null) {
            mainHandler.removeCallbacksAndMessages(null);
            filled = true;
            scheduleAuction();
            return;
        }
        // hasUnreadyLoaders is true only when every examined loader finished and failed, so the
        // controller is told that all loads failed.
        if (hasUnreadyLoaders()) {
            mainHandler.removeCallbacksAndMessages(null);
            String log1 = logTag + StringDecoder.decode("");
            loadController.onAllFailed();
        }
    }

    /**
     * Marks a loader as done and routes it to the same debug or normal handler as a regular load
     * callback. With the cache on, its eCPM is forced to 0.0 first, and the loaded flags are set
     * before routing so the handlers see it as finished.
     */
    public void handleLoaderDone(AdLoader loader) {
        if (cacheEnabled) {
            loader.setEcpm(0.0);
        }
        loader.markFinished();
        setLoaderReady(loader);
        if (debugEnabled) {
            handleLoaderLoaded(loader);
        } else {
            handleLoaderReady(loader);
        }
    }

    public void setDownstream(AdLoaderChain downstream) {
        this.downstream = downstream;
    }

    public AdLoaderChain getDownstream() {
        return downstream;
    }

    public void setLoadController(AuctionController loadController) {
        this.loadController = loadController;
        auctionMode = loadController instanceof BiddingController || loadController instanceof WaterfallController;
    }

    public boolean hasBestLoader() {
        return findBestLoader() != null;
    }

    /**
     * A bidding, cacheable loader with a cache that is not under the floor counts as usable before
     * it finishes; any other loader must have finished and succeeded.
     */
    public boolean isLoaderUsable(AdLoader loader) {
        boolean bidding = loader.isBidding();
        boolean usable = true;
        if (bidding && loader.isCacheable() && loader.hasCache() && !loader.belowFloor) {
            return true;
        }
        return !loader.loadFinished || !loader.loadSucceeded ? false : usable;
    }

    /**
     * Static accessor through which loadHandler reaches the status map.
     */
    public static Map getLoaderMap(WaterfallAdManager manager) {
        return manager.loaderStatusMap;
    }

    /**
     * Reports a load to the callback; handleNoFill posts it when a fallback loader was found.
     */
    private void notifyLoaderLoaded(AdLoader loader) {
        String log = logTag + StringDecoder.decode("") + loader.getPositionId()
                + StringDecoder.decode("");
        AdListener listener = callback;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Reports a failure to the handler log and to the callback; handleNoFill posts it when nothing
     * could be filled.
     */
    private void notifyLoadFailed() {
        XYAdHandler handler = this.handler;
        if (handler != null) {
            handler.addLog(StringDecoder.decode(""));
        }
        String log = logTag + StringDecoder.decode("");
        AdListener listener = callback;
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
    }

    /**
     * Logs the picked loader's details to the handler and reports the load; posted at the end of
     * tryShowAd. The handler log is skipped when there is no loader.
     */
    private void notifyAdLoaded() {
        AdLoader loader = getLoader();
        XYAdHandler handler = this.handler;
        if (handler != null && loader != null) {
            handler.addLog(StringDecoder.decode("") + loader.getSource().getSourceType());
            this.handler.addLog(StringDecoder.decode("") + loader.getStrategyName());
            this.handler.addLog(StringDecoder.decode("") + loader.getSessionId());
            this.handler.addLog(StringDecoder.decode("") + this.handler.getElapsedTime());
            this.handler.addLog(StringDecoder.decode("") + loader.getPositionId());
        }
        String positionId = loader != null ? loader.getPositionId() : "";
        String log = logTag + StringDecoder.decode("") + positionId
                + StringDecoder.decode("");
        AdListener listener = callback;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Same reporting as notifyAdLoaded, posted by reportSelectedAd after runAuction or a
     * price-driven pick.
     */
    private void notifySelectedAdLoaded() {
        AdLoader loader = getLoader();
        XYAdHandler handler = this.handler;
        if (handler != null && loader != null) {
            handler.addLog(StringDecoder.decode("") + loader.getSource().getSourceType());
            this.handler.addLog(StringDecoder.decode("") + loader.getStrategyName());
            this.handler.addLog(StringDecoder.decode("") + loader.getSessionId());
            this.handler.addLog(StringDecoder.decode("") + this.handler.getElapsedTime());
            this.handler.addLog(StringDecoder.decode("") + loader.getPositionId());
        }
        String positionId = loader != null ? loader.getPositionId() : "";
        String log = logTag + StringDecoder.decode("") + positionId
                + StringDecoder.decode("");
        AdListener listener = callback;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Same reporting for the path in handleLoaderReady where a pendingShowLoader's cache load
     * succeeded.
     */
    private void reportAdLoaded() {
        if (handler != null) {
            AdLoader loader = getLoader();
            if (loader != null) {
                handler.addLog(StringDecoder.decode("") + loader.getSource().getSourceType());
                handler.addLog(StringDecoder.decode("") + loader.getStrategyName());
                handler.addLog(StringDecoder.decode("") + loader.getSessionId());
                handler.addLog(StringDecoder.decode("") + handler.getElapsedTime());
                handler.addLog(StringDecoder.decode("") + loader.getPositionId());
            }
        }
        if (callback != null) {
            AdLoader loader = getLoader();
            String positionId = loader != null ? loader.getPositionId() : "";
            String log = logTag + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("");
            callback.onAdLoaded();
        }
    }

    /**
     * Finds the loader to fall back to if exclude is picked. A bidding, cacheable loader with an
     * eCPM is returned at once if no finished candidate was found yet or if it beats that
     * candidate. Otherwise the highest eCPM among finished, successful loaders wins, and ties keep
     * the earlier one. For example, A finished at 2.0 followed by bidding-cacheable B at 1.5
     * returns A; with B at 3.0, B is returned right away.
     */
    private AdLoader findNextLoader(AdLoader exclude) {
        AdLoader current = this.head;
        AdLoader best = null;
        if (current == null) {
            return null;
        }
        for (; current != null; current = current.getNext()) {
            if (current != exclude) {
                if (current.isBidding() && current.isCacheable()) {
                    if (best == null && current.ecpm != null) {
                        return current;
                    }
                    Double ecpm = current.ecpm;
                    if (ecpm != null && ecpm > best.ecpm) {
                        return current;
                    }
                }
                if (current.loadFinished && current.loadSucceeded) {
                    // best always has a non-null eCPM, because candidates without one are skipped,
                    // so best.ecpm is never unboxed from null here.
                    if (best != null || current.ecpm == null) {
                        Double ecpm = current.ecpm;
                        if (ecpm == null || !(ecpm > best.ecpm)) {
                            continue;
                        }
                    }
                    best = current;
                }
            }
        }
        return best;
    }

    /**
     * Runs on the main thread, posted by update for a price event.
     */
    private void onPriceUpdated(AdEvent event) {
        updatePrice(event.price);
    }

    /**
     * Stores the price, and picks the best finished loader only when no ad is out, the cache is
     * off and every loader has reported. That loader wins when its eCPM is at least the price. For
     * example, price 4.0 and eCPM 4.5 insert it and call reportSelectedAd, while eCPM 3.9 leaves
     * the chain as it is.
     */
    private void updatePrice(double price) {
        this.currentPrice = price;
        if (isLoadingAd) {
            String log = logTag + StringDecoder.decode("")
                    + price
                    + StringDecoder.decode("");
            return;
        }
        if (cacheEnabled) {
            String log = logTag + StringDecoder.decode("")
                    + price
                    + StringDecoder.decode("");
            return;
        }
        if (!allLoadersShown()) {
            String log = logTag + StringDecoder.decode("")
                    + price
                    + StringDecoder.decode("");
            return;
        }
        AdLoader loader = findBestReadyLoader();
        if (loader != null) {
            if (loader.getEcpm() >= price && price >= 0.0) {
                String log = logTag + StringDecoder.decode("")
                        + price + StringDecoder.decode("")
                        + loader.getEcpm() + StringDecoder.decode("");
                insertLoader(loader);
                reportSelectedAd();
            } else {
                String log = logTag + StringDecoder.decode("")
                        + price + StringDecoder.decode("")
                        + loader.getEcpm()
                        + StringDecoder.decode("");
            }
        } else {
            String log = logTag + StringDecoder.decode("")
                    + price
                    + StringDecoder.decode("");
        }
    }

    /**
     * True when no loader can still yield an ad: each one finished without success and no bidding,
     * cacheable one holds a cache. An empty chain also counts, and unlike the other walks this one
     * has no 25-loader cap.
     */
    private boolean isChainExhausted() {
        for (AdLoader current = this.head; current != null; current = current.getNext()) {
            if (current.isBidding() && current.isCacheable() && current.hasCache()) {
                return false;
            }
            if (!current.loadFinished) {
                return false;
            }
            if (current.loadSucceeded) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the downstream result and switches selection to comparing against currentLoader.
     */
    private void applyResult(AdChainController result) {
        this.currentResult = result;
        boolean empty = true;
        waitingForResult = true;
        if (result == null) {
            isEmptyResult = true;
        } else {
            // currentLoader changes only for a non-null result; a null result keeps the previous
            // one and only sets isEmptyResult.
            isEmptyResult = (currentLoader = result.getLoader()) != null ? false : empty;
        }
        boolean loadComplete = isLoadComplete();
        // Without the cache, nothing is decided until this chain's load completes; the load
        // callbacks schedule selection later.
        if (!cacheEnabled && !loadComplete) {
            String log = logTag
                    + StringDecoder.decode("");
        } else if (debugEnabled) {
            scheduleAuction();
        } else {
            scheduleNextAuction();
        }
    }

    /**
     * Copies the result's log buffer into traceLog between two markers; nothing is added for a
     * null result or buffer.
     */
    private void appendResultTrace(AdChainController result) {
        StringBuffer buffer;
        if (result != null) {
            buffer = result.getLogBuffer();
        } else {
            buffer = null;
        }
        if (buffer != null) {
            traceLog.append(StringDecoder.decode(""));
            traceLog.append(buffer);
            traceLog.append(StringDecoder.decode(""));
        }
    }

    /**
     * Posts message 1 carrying the loader, to fire after loadTime; removeMessages(1, loader) in
     * handleLoaderLoaded cancels it.
     */
    private void scheduleTimeout(AdLoader loader) {
        loadHandler.sendMessageDelayed(Message.obtain(loadHandler, 1, loader), loadTime);
    }

    private void setLoaderReady(AdLoader loader) {
        loader.setLoaded(true);
    }

    /**
     * Taken when neither this chain nor the downstream result has a loader. tryFill(null) may
     * still supply one, either outcome is reported on the main thread, and isLoadingAd is set so
     * later selection passes stop.
     */
    public void handleNoFill() {
        requestAds();
        tryFill(null);
        AdLoader loader = getLoader();
        if (loader != null) {
            fallbackLoaded = true;
            String log = logTag
                    + StringDecoder.decode("");
            MainThreadExecutor.post(() -> notifyLoaderLoaded(loader));
        } else {
            String log = logTag
                    + StringDecoder.decode("")
                    + placementKey;
            String log1 = logTag + StringDecoder.decode("");
            MainThreadExecutor.post(() -> notifyLoadFailed());
        }
        isLoadingAd = true;
        XYAdHandler handler = this.handler;
        if (handler != null) {
            handler.onLoadFinished(handlerKey);
        }
    }

    /**
     * Returns the highest eCPM among usable loaders across the whole chain, skipping null eCPMs
     * and keeping the first on ties. Because usable includes cache-holding bidding loaders, the
     * result may not have finished loading.
     */
    private AdLoader findBestLoader() {
        AdLoader current = this.head;
        AdLoader best = null;
        if (current == null) {
            return null;
        }
        for (; current != null; current = current.getNext()) {
            if (isLoaderUsable(current)) {
                if (best != null || current.ecpm == null) {
                    Double ecpm = current.ecpm;
                    if (ecpm == null || !(ecpm > best.ecpm)) {
                        continue;
                    }
                }
                best = current;
            }
        }
        return best;
    }

    /**
     * Like findBestLoader, but only finished, successful loaders count and at most 25 are
     * examined.
     */
    public AdLoader findBestReadyLoader() {
        AdLoader current = this.head;
        AdLoader best = null;
        if (current == null) {
            return null;
        }
        int remaining;
        for (remaining = MAX_LOOP_COUNT; current != null && remaining > 0; remaining--, current = current.getNext()) {
            if (isLoaderUsable(current) && current.loadFinished && current.loadSucceeded) {
                if (best != null || current.ecpm == null) {
                    Double ecpm = current.ecpm;
                    if (ecpm == null || !(ecpm > best.ecpm)) {
                        continue;
                    }
                }
                best = current;
            }
        }
        if (remaining == 0 && DebugConfig.isDebug()) {
            String log = logTag + StringDecoder.decode("");
            new Throwable();
        }
        return best;
    }

    /**
     * Selection path for the non-debug mode, run on the main thread. It takes the best usable
     * loader and weighs it against the downstream chain or result and the floor price. It then
     * inserts the winner and either starts a cache load for a preloadable pick or hands the ad
     * out.
     */
    private void tryShowAd() {
        // An ad is already out. If the downstream loader differs from it, that loader goes back to
        // its own chain's cache and its handler is told loading finished.
        if (isLoadingAd) {
            if (this.currentLoader != null) {
                AdLoader loader = getLoader();
                if (loader != null && loader == this.currentLoader) {
                    return;
                }
                if (this.currentLoader.getChain() != null) {
                    this.currentLoader.getChain().cacheLoader(handlerKey, this.currentLoader);
                    if (this.currentLoader.getAdHandler() != null) {
                        this.currentLoader.getAdHandler().onLoadFinished(handlerKey);
                    }
                }
            }
            return;
        }
        // Without the cache, and before a timeout has set adReady, selection waits until loading
        // is complete.
        if (!cacheEnabled && !adReady && !isLoadComplete()) {
            String log = logTag + StringDecoder.decode("");
            return;
        }
        String log = logTag + StringDecoder.decode("");
        AdLoader loader;
        // After resetLoading, this chain's own loaders are ignored, so the pick falls to the
        // downstream loader or to no fill.
        if (skipSelection) {
            loader = null;
        } else {
            loader = findBestLoader();
        }
        if (loader == null) {
            String log1 = logTag + StringDecoder.decode("");
        } else {
            String log1 = logTag + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode("") + loader.getEcpm();
        }
        AdLoader fallback;
        boolean beatsDownstream;
        // Before any downstream result, this chain may go ahead only if its bid beats what the
        // downstream chain offers; otherwise the method returns and waits for the result event.
        if (!waitingForResult) {
            String log1 = logTag
                    + StringDecoder.decode("");
            if (loader != null) {
                AdLoaderChain chainBelow = this.downstream;
                if (chainBelow != null) {
                    // pair.first is compared first; pair.second is the alternative, kept as
                    // fallback when it is the one beaten.
                    LoaderPair pair = chainBelow.getLoaderPair();
                    AdLoader primary = pair.first;
                    fallback = pair.second;
                    double bidEcpm = loader.getBidEcpm();
                    if (primary != null) {
                        double primaryEcpm = primary.getBidEcpm();
                        String log2 = logTag
                                + StringDecoder.decode("")
                                + primary.getPositionId() + StringDecoder.decode("") + primaryEcpm;
                        // Example: a bid of 3.0 against a first loader at 5.0 that has not loaded
                        // and a second at 2.0 gives beatsDownstream true, with the second as
                        // fallback. If the second were 4.0, the chain would wait.
                        if (!(bidEcpm >= primaryEcpm)) {
                            // A first loader that outbids this chain and has loaded means the
                            // downstream side wins, so this chain waits.
                            if (!primary.loadSucceeded) {
                                if (fallback == null) {
                                    String log3 = logTag
                                            + StringDecoder.decode("");
                                    primary = null;
                                    beatsDownstream = true;
                                } else {
                                    double fallbackEcpm = fallback.getBidEcpm();
                                    String log3 = logTag
                                            + StringDecoder.decode("")
                                            + fallback.getPositionId() + StringDecoder.decode("") + fallbackEcpm;
                                    if (bidEcpm >= fallbackEcpm) {
                                        String log4 = logTag
                                                + StringDecoder.decode("");
                                        primary = fallback;
                                        beatsDownstream = true;
                                    } else {
                                        primary = null;
                                        beatsDownstream = false;
                                    }
                                }
                            } else {
                                primary = null;
                                beatsDownstream = false;
                            }
                        } else {
                            String log3 = logTag
                                    + StringDecoder.decode("");
                            beatsDownstream = true;
                        }
                        // fallback now holds the downstream loader this pick beat, or null.
                        fallback = primary;
                    } else if (fallback != null) {
                        double fallbackEcpm = fallback.getBidEcpm();
                        String log2 = logTag + StringDecoder.decode("")
                                + fallback.getPositionId() + StringDecoder.decode("") + fallbackEcpm;
                        if (bidEcpm >= fallbackEcpm) {
                            String log3 = logTag
                                    + StringDecoder.decode("");
                            beatsDownstream = true;
                        } else {
                            fallback = null;
                            beatsDownstream = false;
                        }
                    } else {
                        fallback = null;
                        beatsDownstream = false;
                    }
                } else {
                    fallback = null;
                    beatsDownstream = false;
                }
            } else {
                fallback = null;
                beatsDownstream = false;
            }
            if (!beatsDownstream) {
                return;
            }
        } else {
            // Once a result is in, the comparison below is against currentLoader instead of the
            // loader pair.
            fallback = null;
            beatsDownstream = false;
        }
        if (loader != null) {
            String log1 = logTag + StringDecoder.decode("");
            // proceed starts true only when the floor is off. With the floor on, it becomes true
            // when the floor is null or the pick meets it.
            boolean proceed = !this.handler.isFloorPriceEnabled();
            boolean floorEnabled = this.handler.isFloorPriceEnabled();
            Double floorPrice = this.handler.getFloorPrice();
            if (floorEnabled) {
                // Pick under the floor, e.g. floor 5.0 and eCPM 3.2. Every bidding loader from the
                // pick onward that is cacheable or loaded gets the pick as winner, the chain is
                // released, needsRefresh is cleared and the downstream loader, when there is one,
                // is inserted instead.
                if (floorPrice != null && loader.getEcpm() < floorPrice) {
                    String log2 = logTag
                            + StringDecoder.decode("")
                            + loader.sourceId + StringDecoder.decode("")
                            + this.handler.getFloorPrice() + StringDecoder.decode("");
                    for (AdLoader other = loader; other != null; other = other.getNext()) {
                        if (other.isBidding()) {
                            if (other.isCacheable()) {
                                other.setWinningLoader(loader);
                            } else if (other.loadFinished && other.loadSucceeded) {
                                other.setWinningLoader(loader);
                            }
                        }
                    }
                    releaseLoaders(false);
                    filled = true;
                    needsRefresh = false;
                    AdLoader current = this.currentLoader;
                    if (current != null) {
                        AdLoaderChain chain = current.getChain();
                        if (chain != null) {
                            traceLog.append(StringDecoder.decode(""));
                            chain.logAndRemove(this.currentLoader, false);
                        }
                        insertLoader(this.currentLoader);
                    }
                } else {
                    String log2 = logTag
                            + StringDecoder.decode("")
                            + this.handler.getFloorPrice();
                    proceed = true;
                }
            }
            if (proceed) {
                // Reaching here without beating the downstream pair means a result is in; this
                // branch runs when that result has a loader, and the eCPMs are compared with it.
                if (!beatsDownstream && (!waitingForResult || !isEmptyResult)) {
                    String log2 = logTag
                            + StringDecoder.decode("")
                            + loader.getEcpm() + StringDecoder.decode("")
                            + this.currentLoader.getEcpm();
                    if (loader.getEcpm() >= this.currentLoader.getEcpm()) {
                        String log3 = logTag
                                + StringDecoder.decode("");
                        // The pick's fallback is the next-best local loader if it beats
                        // currentLoader's eCPM, otherwise currentLoader itself. For example,
                        // current at 2.0 and next at 2.5 makes next the fallback.
                        AdLoader next = findNextLoader(loader);
                        AdLoader current = this.currentLoader;
                        loader.setFallbackLoader(next == null || !(next.getEcpm() > this.currentLoader.getEcpm()) ? current
                                : next);
                        if (loader.isBidding() && loader.isCacheable()) {
                            needsRefresh = true;
                        }
                        insertLoader(loader);
                    } else {
                        String log3 = logTag
                                + StringDecoder.decode("");
                        // The downstream loader wins. If the pick still meets the floor by bid, it
                        // leaves this chain: a cacheable one that has not loaded gets a cache load
                        // with a loadTime timer, and a loaded non-cacheable one is cached and
                        // marked shown.
                        filled = true;
                        if (this.handler.isFloorPriceEnabled() && this.handler.getFloorPrice() != null
                                && loader.getBidEcpm() >= this.handler.getFloorPrice()) {
                            String log4 = logTag
                                    + StringDecoder.decode("")
                                    + this.handler.getFloorPrice();
                            traceLog.append(StringDecoder.decode(""));
                            logAndRemove(loader, false);
                            loader.setFallbackLoader(null);
                            if (loader.isCacheable()) {
                                if (!loader.loadSucceeded) {
                                    isLoadingAd = true;
                                    pendingLoader = loader;
                                    AdLoader delayedLoader = loader;
                                    // onLoaderDelayed drops the loader and reruns selection if the
                                    // cache load is not reported within loadTime.
                                    mainHandler.postDelayed(() -> onLoaderDelayed(delayedLoader), loadTime);
                                    ((BaseAdAdapter3) loader).startCacheLoad();
                                }
                            } else if (loader.loadSucceeded) {
                                String log5 = logTag
                                        + StringDecoder.decode("");
                                cacheLoader(handlerKey, loader);
                                notifyShown(loader);
                            }
                        }
                        AdLoader current = this.currentLoader;
                        if (current != null) {
                            AdLoaderChain chain = current.getChain();
                            if (chain != null) {
                                traceLog.append(StringDecoder.decode(""));
                                chain.logAndRemove(this.currentLoader, false);
                            }
                        }
                        insertLoader(this.currentLoader);
                    }
                } else {
                    if (beatsDownstream) {
                        String log2 = logTag + StringDecoder.decode("");
                    }
                    if (waitingForResult && isEmptyResult) {
                        String log2 = logTag + StringDecoder.decode("");
                    }
                    // The pick beat the downstream pair, or the result is empty. The downstream
                    // loader it beat becomes its fallback only if that loader finished and outbids
                    // the next local loader (or there is none); otherwise the next local loader
                    // does.
                    AdLoader next = findNextLoader(loader);
                    loader.setFallbackLoader(fallback == null || !fallback.loadFinished
                            || next != null && !(fallback.getEcpm() > next.getEcpm()) ? next : fallback);
                    if (loader.isBidding() && loader.isCacheable()) {
                        needsRefresh = true;
                    }
                    insertLoader(loader);
                }
            }
        } else {
            String log1 = logTag + StringDecoder.decode("");
            // No local pick and an empty result leave nothing to show anywhere.
            if (isEmptyResult) {
                handleNoFill();
                return;
            }
            String log2 = logTag + StringDecoder.decode("") + placementKey;
            // Otherwise the downstream loader is moved into this chain, which counts as filled.
            filled = true;
            AdLoader current = this.currentLoader;
            if (current != null) {
                AdLoaderChain chain = current.getChain();
                if (chain != null) {
                    traceLog.append(StringDecoder.decode(""));
                    chain.logAndRemove(this.currentLoader, false);
                }
            }
            insertLoader(this.currentLoader);
        }
        // the chain holds its pick (with the cache on, no load has marked the chain filled before it)
        filled = true;
        // Releases the other bidding loaders with the preloadable head as winner; this happens
        // once per instance.
        finishSelection();
        // A bidding, cacheable pick that has not loaded gets a cache load before anything is
        // handed out, and handleLoaderReady or onDelayedShow completes this path.
        if (needsRefresh) {
            String log1 = logTag + StringDecoder.decode("");
            AdLoader nextLoader = getNextLoader();
            if (nextLoader == null) {
                if (!filled) {
                    String log2 = logTag
                            + StringDecoder.decode("");
                }
            } else {
                nextLoader.markSelected();
            }
            if (nextLoader instanceof BaseAdAdapter3 && nextLoader.isBidding() && nextLoader.isCacheable() && !nextLoader.loadSucceeded) {
                String log2 = logTag + StringDecoder.decode("");
                pendingShowLoader = nextLoader;
                isLoadingAd = true;
                mainHandler.postDelayed(() -> onDelayedShow(), loadTime);
                ((BaseAdAdapter3) pendingShowLoader).startCacheLoad();
                pendingShowLoader.loadRecord.setStartTime(SystemClock.uptimeMillis());
                return;
            }
        }
        // Hand-out: onLoaderSelected fires only for bidding or server-bidding picks, then
        // requestAds and tryFill run, a loaded callback is posted, and isLoadingAd blocks further
        // passes.
        AdLoader selected = getLoader();
        if (selected != null) {
            if (selected.isBidding() || selected.isServerBidding()) {
                onLoaderSelected(selected, this.currentLoader);
            }
            selected.markSelected();
        }
        requestAds();
        String info = selected != null
                ? StringDecoder.decode("") + selected.getDescription()
                + StringDecoder.decode("") + selected.getPositionId()
                + StringDecoder.decode("") + selected.getEcpm()
                + StringDecoder.decode("") : "";
        String log2 = logTag + StringDecoder.decode("") + info;
        String log3 = logTag
                + StringDecoder.decode("");
        tryFill(selected);
        AdLoader shown = getLoader();
        String info2 = shown != null
                ? StringDecoder.decode("") + shown.getDescription()
                + StringDecoder.decode("") + shown.getPositionId()
                + StringDecoder.decode("") + shown.getEcpm()
                + StringDecoder.decode("") : "";
        String log5 = logTag + StringDecoder.decode("") + info2;
        MainThreadExecutor.post(() -> notifyAdLoaded());
        isLoadingAd = true;
        XYAdHandler handler = this.handler;
        if (handler != null) {
            handler.onLoadFinished(handlerKey);
        }
    }

    /**
     * Runs its work once per instance (cleanupDone). It makes the preloadable head the winner for
     * every other bidding loader that is cacheable or has loaded, releases the chain and inserts
     * that loader again.
     */
    private void finishSelection() {
        if (cleanupDone) {
            return;
        }
        String log = logTag + StringDecoder.decode("");
        if (this.head == null) {
            return;
        }
        AdLoader next = getNextLoader();
        if (next == null) {
            return;
        }
        for (AdLoader current = this.head; current != null; current = current.getNext()) {
            if (current != next && current.isBidding()) {
                if (current.isCacheable()) {
                    current.setWinningLoader(next);
                } else if (current.loadFinished && current.loadSucceeded) {
                    current.setWinningLoader(next);
                }
            }
        }
        releaseLoaders(false);
        insertLoader(next);
        String log1 = logTag + StringDecoder.decode("");
        // Set only after the work is done, so the early returns above let a later call try again.
        cleanupDone = true;
    }

    /**
     * Posts tryShowAd to the main thread; used when debugEnabled is off.
     */
    public void scheduleNextAuction() {
        MainThreadExecutor.execute(() -> tryShowAd(), false);
    }

    /**
     * Posts runAuction to the main thread; used when debugEnabled is on.
     */
    public void scheduleAuction() {
        MainThreadExecutor.execute(() -> runAuction(), false);
    }

    /**
     * Selection path for debug mode. Before a downstream result, it acts only on a price event's
     * value; after a result, it weighs this chain's best loader against currentLoader. Either way
     * it then hands out the pick through reportSelectedAd.
     */
    private void runAuction() {
        if (isLoadingAd) {
            String log = logTag
                    + StringDecoder.decode("");
            if (getHandler() != null) {
                getHandler().onLoadFinished(handlerKey);
            }
            return;
        }
        if (!cacheEnabled && !isLoadComplete()) {
            String log = logTag
                    + StringDecoder.decode("");
            return;
        }
        String log = logTag + StringDecoder.decode("");
        AdLoader bestLoader = findBestLoader();
        AdLoader readyLoader = findBestReadyLoader();
        if (readyLoader == null) {
            String log1 = logTag + StringDecoder.decode("");
        } else {
            String log1 = logTag + StringDecoder.decode("")
                    + readyLoader.getPositionId() + StringDecoder.decode("") + readyLoader.getEcpm();
        }
        boolean waiting = this.waitingForResult;
        boolean beatsPrice;
        boolean resultWins;
        if (!waiting) {
            String log1 = logTag
                    + StringDecoder.decode("");
            double ecpm;
            // Example: price 2.0 and a best finished loader at 2.5 go ahead; with no price yet
            // (-1.0), or a loader at 1.8, the method returns.
            if (currentPrice >= 0.0 && readyLoader != null && (ecpm = readyLoader.getEcpm()) >= currentPrice) {
                String log2 = logTag + StringDecoder.decode("") + ecpm
                        + StringDecoder.decode("") + currentPrice
                        + StringDecoder.decode("");
                beatsPrice = true;
            } else {
                beatsPrice = false;
            }
            if (!beatsPrice) {
                String log2 = logTag
                        + StringDecoder.decode("");
                return;
            }
            resultWins = false;
        } else {
            boolean hasBest = bestLoader != null;
            // The downstream loader wins outright only when its bid beats the best usable loader
            // strictly, e.g. 3.0 against 2.9; a tie falls to the comparison below.
            resultWins = hasBest && !isEmptyResult && this.currentLoader.getBidEcpm() > bestLoader.getEcpm();
            if (resultWins) {
                String log1 = logTag + StringDecoder.decode("")
                        + this.currentLoader.getBidEcpm() + StringDecoder.decode("")
                        + bestLoader.getEcpm() + StringDecoder.decode("");
            } else if (!hasBest) {
                String log1 = logTag
                        + StringDecoder.decode("");
            }
            beatsPrice = false;
        }
        if (resultWins) {
            String log1 = logTag + StringDecoder.decode("")
                    + this.currentLoader.getBidEcpm() + StringDecoder.decode("")
                    + bestLoader.getEcpm() + StringDecoder.decode("");
            filled = true;
            AdLoaderChain chain = this.currentLoader.getChain();
            if (chain != null) {
                traceLog.append(StringDecoder.decode(""));
                chain.logAndRemove(this.currentLoader, false);
            }
            insertLoader(this.currentLoader);
        } else if (beatsPrice) {
            if (readyLoader.isBidding() && readyLoader.isCacheable()) {
                needsRefresh = true;
            }
            insertLoader(readyLoader);
        } else {
            // Without the cache, every loader must still have reported before the result can be
            // compared.
            if (!allLoadersShown() && !cacheEnabled) {
                String log1 = logTag
                        + StringDecoder.decode("");
                return;
            }
            if (readyLoader != null) {
                String log1 = logTag + StringDecoder.decode("");
                // An empty result leaves the local ready loader as the only choice.
                if (this.waitingForResult && isEmptyResult) {
                    String log2 = logTag + StringDecoder.decode("");
                    if (readyLoader.isBidding() && readyLoader.isCacheable()) {
                        needsRefresh = true;
                    }
                    insertLoader(readyLoader);
                } else {
                    String log2 = logTag
                            + StringDecoder.decode("")
                            + readyLoader.getEcpm() + StringDecoder.decode("")
                            + this.currentLoader.getEcpm();
                    // Ties go to this chain; for example, 2.0 against 2.0 inserts readyLoader.
                    if (readyLoader.getEcpm() >= this.currentLoader.getEcpm()) {
                        String log3 = logTag
                                + StringDecoder.decode("");
                        if (readyLoader.isBidding() && readyLoader.isCacheable()) {
                            needsRefresh = true;
                        }
                        insertLoader(readyLoader);
                    } else {
                        String log3 = logTag
                                + StringDecoder.decode("");
                        filled = true;
                        AdLoader current = this.currentLoader;
                        if (current != null) {
                            AdLoaderChain chain = current.getChain();
                            if (chain != null) {
                                traceLog.append(StringDecoder.decode(""));
                                chain.logAndRemove(this.currentLoader, false);
                            }
                        }
                        insertLoader(this.currentLoader);
                    }
                }
            } else {
                String log1 = logTag + StringDecoder.decode("");
                if (isEmptyResult) {
                    handleNoFill();
                    return;
                }
                String log2 = logTag + StringDecoder.decode("") + placementKey;
                filled = true;
                AdLoader current = this.currentLoader;
                if (current != null) {
                    AdLoaderChain chain = current.getChain();
                    if (chain != null) {
                        traceLog.append(StringDecoder.decode(""));
                        chain.logAndRemove(this.currentLoader, false);
                    }
                }
                insertLoader(this.currentLoader);
            }
        }
        // After a cacheable bidding pick, filled reflects whether any finished loader exists, and
        // a preloadable adapter becomes pendingShowLoader; unlike tryShowAd, no cache load starts
        // here.
        if (needsRefresh) {
            filled = findBestReadyLoader() != null;
            AdLoader next = getNextLoader();
            if (next instanceof BaseAdAdapter3 && next.isBidding() && next.isCacheable()) {
                pendingShowLoader = next;
            }
        }
        reportSelectedAd();
    }

    /**
     * Hands out the head of the chain: onLoaderSelected for bidding picks, markSelected,
     * requestAds and tryFill, a posted loaded callback, isLoadingAd set and the handler told
     * loading finished.
     */
    private void reportSelectedAd() {
        AdLoader loader = getLoader();
        if (loader != null) {
            if (loader.isBidding() || loader.isServerBidding()) {
                onLoaderSelected(loader, currentLoader);
            }
            loader.markSelected();
        }
        String empty = "";
        String info = loader != null
                ? StringDecoder.decode("") + loader.getDescription()
                + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("")
                + loader.getEcpm() + StringDecoder.decode("") : "";
        String log = logTag + StringDecoder.decode("") + info;
        String log1 = logTag
                + StringDecoder.decode("");
        requestAds();
        tryFill(loader);
        AdLoader shown = getLoader();
        String info2 = shown != null
                ? StringDecoder.decode("") + shown.getDescription()
                + StringDecoder.decode("") + shown.getPositionId()
                + StringDecoder.decode("") + shown.getEcpm()
                + StringDecoder.decode("") : "";
        String log2 = logTag + StringDecoder.decode("") + info2;
        MainThreadExecutor.post(() -> notifySelectedAdLoaded());
        isLoadingAd = true;
        XYAdHandler handler = this.handler;
        if (handler != null) {
            handler.onLoadFinished(handlerKey);
        }
        AdLoader last = getLoader();
        String positionId = last != null ? last.getPositionId() : empty;
        String log3 = logTag + StringDecoder.decode("") + positionId
                + StringDecoder.decode("");
    }

    /**
     * Timer from tryShowAd for pendingLoader; it fires only if handleLoaderReady has not cleared
     * the main-handler callbacks first.
     */
    private void onLoaderDelayed(AdLoader loader) {
        adReady = true;
        String log = logTag
                + StringDecoder.decode("");
        resetLoading(loader);
    }

    /**
     * Timer for pendingShowLoader, cancelled the same way when that loader reports as a bidding,
     * cacheable loader.
     */
    private void onDelayedShow() {
        adReady = true;
        String log = logTag
                + StringDecoder.decode("");
        resetLoading(pendingShowLoader);
    }

    /**
     * Drops the loader that timed out or failed, reopens selection by clearing isLoadingAd and
     * filled, and reruns it with skipSelection set, so tryShowAd passes over this chain's own
     * loaders.
     */
    private void resetLoading(AdLoader loader) {
        if (loader != null) {
            traceLog.append(StringDecoder.decode(""));
            removeLoader(loader);
        }
        isLoadingAd = false;
        filled = false;
        skipSelection = true;
        if (debugEnabled) {
            scheduleAuction();
        } else {
            scheduleNextAuction();
        }
    }

    @Override
    public void startBidding() {
        // Restarts the controller; handleLoaderReady calls this after releasing an exhausted
        // chain.
        loadController.start();
    }

    /**
     * Only a filled chain offers a loader: the head's available loader, or, with allowCached, a
     * loader polled from the cache and inserted.
     */
    @Override
    public AdLoader getNextLoader(boolean allowCached) {
        if (filled) {
            AdLoader head = this.head;
            if (head != null) {
                return head.findAvailable();
            }
            if (!allowCached) {
                return null;
            }
            AdLoader loader = pollLoader(false);
            if (loader != null) {
                String log = logTag + StringDecoder.decode("") + loader.getPositionId();
                insertLoader(loader);
                return getLoader();
            }
        }
        return null;
    }

    /**
     * Preloadable loader from the head, or null when the chain is not filled or empty; tryShowAd,
     * runAuction and finishSelection build on it.
     */
    public AdLoader getNextLoader() {
        if (filled) {
            AdLoader head = this.head;
            if (head != null) {
                return head.findPreloadable();
            }
        }
        return null;
    }

    /**
     * Returns false at the first loader that is unfinished or succeeded, so true means every
     * examined loader finished and failed; an empty chain also gives true.
     */
    private boolean hasUnreadyLoaders() {
        AdLoader current = this.head;
        int remaining;
        for (remaining = MAX_LOOP_COUNT; current != null && remaining > 0; remaining--, current = current.getNext()) {
            if (!current.loadFinished) {
                return false;
            }
            if (current.loadSucceeded) {
                return false;
            }
        }
        if (remaining == 0 && DebugConfig.isDebug()) {
            String log = logTag
                    + StringDecoder.decode("");
            new Throwable();
        }
        return true;
    }

    /**
     * True when every examined loader has finished or is cacheable with a timed-out cache load; an
     * empty chain also gives true.
     */
    public boolean allLoadersShown() {
        AdLoader current = this.head;
        int remaining = MAX_LOOP_COUNT;
        while (current != null && remaining > 0) {
            Boolean timedOut = loaderStatusMap.get(current);
            boolean cacheTimedOut = current.isCacheable() && Boolean.TRUE.equals(timedOut);
            if (!current.loadFinished && !cacheTimedOut) {
                return false;
            }
            remaining--;
            current = current.getNext();
        }
        if (remaining == 0 && DebugConfig.isDebug()) {
            String log = logTag + StringDecoder.decode("");
            new Throwable();
        }
        return true;
    }

    /**
     * Starts the round: clears the late loaders and, if the controller allows, loads every loader
     * in chain order and records one request per loader. It then arms the controller timeout on
     * mainHandler after loadTime and starts a load tracker.
     */
    @Override
    public void release() {
        lateLoaders.clear();
        if (!loadController.canLoad()) {
            return;
        }
        AdLoader current = this.head;
        new StringBuilder().append(logTag)
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(debugEnabled ? "" : "")).toString();
        for (; current != null; current = current.getNext()) {
            String type = StringDecoder.decode(current.isServerBidding() ? ""
                    : current.isCacheable() ? ""
                    : current.isBidding() ? "" : "");
            String log = logTag + StringDecoder.decode("") + current.getPriority()
                    + StringDecoder.decode("") + current.getPositionId()
                    + StringDecoder.decode("") + current.getSource().getSourceType()
                    + StringDecoder.decode("") + type
                    + StringDecoder.decode("");
            current.load();
            getHandler().recordRequest(posId);
        }
        mainHandler.postDelayed(loadController.getTimeoutTask(), loadTime);
        new XYAdHandler.LoadTracker(handler).start();
    }

    /**
     * Destroys this chain and the downstream one and drops every pending timer on both handlers,
     * so no timeout callback runs after teardown.
     */
    @Override
    public void destroy() {
        super.destroy();
        AdLoaderChain downstream = this.downstream;
        if (downstream != null) {
            downstream.destroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Parallel load callback; it routes like onAdLoad but does not set the loaded flag.
     */
    @Override
    public void onParallelLoad(AdLoader loader) {
        String log = logTag + StringDecoder.decode("") + loader.getPriority()
                + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("");
        traceLog.append(StringDecoder.decode("")).append(loader.getPositionId())
                .append(StringDecoder.decode("")).append(loader.getSessionId())
                .append(StringDecoder.decode(""));
        if (debugEnabled) {
            handleLoaderLoaded(loader);
        } else {
            handleLoaderReady(loader);
        }
        requestAds();
    }

    /**
     * Load callback: routes by debugEnabled and then calls requestAds; the loaded flag is set only
     * after routing, so the handlers run before setLoaded(true).
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onAdLoad(AdLoader loader) {
        String.format(StringDecoder.decode(""),
                logTag, Integer.valueOf(loader.getPriority()), loader.ecpm, loader.getPositionId(),
                loader.getSource().getSourceType());
        traceLog.append(StringDecoder.decode("")).append(loader.getPositionId())
                .append(StringDecoder.decode("")).append(loader.getSessionId())
                .append(StringDecoder.decode(""));
        if (debugEnabled) {
            handleLoaderLoaded(loader);
        } else {
            handleLoaderReady(loader);
        }
        requestAds();
        setLoaderReady(loader);
    }

    /**
     * Load callback for the non-debug mode. Reports for pendingShowLoader and pendingLoader are
     * resolved first. Otherwise the loader is re-ranked, tryShowAd is posted once loading
     * completes, and an exhausted chain is released and the controller restarted.
     */
    public void handleLoaderReady(AdLoader loader) {
        if (isEmpty()) {
            return;
        }
        AdLoader showLoader = this.pendingShowLoader;
        if (showLoader != null && loader == showLoader) {
            // The timer already fired and selection has moved on, so a successful late loader is
            // only kept in lateLoaders.
            if (adReady) {
                String log = logTag
                        + StringDecoder.decode("");
                if (loader.isBidding() && loader.isCacheable() && loader.loadSucceeded) {
                    lateLoaders.add(loader);
                }
                return;
            }
            if (loader.isBidding() && loader.isCacheable()) {
                // Cancels onDelayedShow along with every other pending main-handler callback.
                mainHandler.removeCallbacksAndMessages(null);
                // Hands the ad out directly, as the tail of tryShowAd would.
                if (loader.loadSucceeded) {
                    notifyShown(loader);
                    onLoaderSelected(loader, currentLoader);
                    AdLoader selected = getLoader();
                    String info = selected != null
                            ? StringDecoder.decode("") + selected.getDescription()
                            + StringDecoder.decode("") + selected.getPositionId()
                            + StringDecoder.decode("") + selected.getEcpm()
                            + StringDecoder.decode("") : "";
                    String log1 = logTag + StringDecoder.decode("") + info;
                    String log2 = logTag
                            + StringDecoder.decode("");
                    tryFill(selected);
                    AdLoader shown = getLoader();
                    String info2 = shown != null
                            ? StringDecoder.decode("") + shown.getDescription()
                            + StringDecoder.decode("") + shown.getPositionId()
                            + StringDecoder.decode("") + shown.getEcpm()
                            + StringDecoder.decode("") : "";
                    String log4 = logTag + StringDecoder.decode("") + info2;
                    MainThreadExecutor.post(() -> reportAdLoaded());
                    isLoadingAd = true;
                    XYAdHandler handler = this.handler;
                    if (handler != null) {
                        handler.onLoadFinished(handlerKey);
                    }
                    return;
                }
                String log = logTag
                        + StringDecoder.decode("")
                        + this.pendingShowLoader.getPositionId();
                String log1 = logTag + StringDecoder.decode("") + this.pendingShowLoader.getPositionId();
                // A failed cache load is handled like the timeout; execution then carries on with
                // the checks below.
                resetLoading(this.pendingShowLoader);
            }
        }
        AdLoader delayedLoader = pendingLoader;
        if (delayedLoader != null && loader == delayedLoader) {
            // Success cancels onLoaderDelayed and caches the loader; a failure waits for that
            // timer.
            if (loader.loadSucceeded) {
                mainHandler.removeCallbacksAndMessages(null);
                cacheLoader(handlerKey, loader);
                pendingLoader = null;
                String log = logTag
                        + StringDecoder.decode("");
            } else {
                String log = logTag
                        + StringDecoder.decode("");
            }
            return;
        }
        if (cacheEnabled) {
            // Unlike handleLoaderLoaded, the statistics here depend on loadFinished being false
            // rather than on the status map.
            if (loader.isCacheable() && loader.hasCache() && !loader.loadFinished) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getStatisticsAdBean().setFinishTime(uptimeMillis);
                if (loader.isCacheable()) {
                    loader.getStatisticsAdBean().setCacheTime(uptimeMillis);
                }
                String log = logTag + StringDecoder.decode("");
                StatisticsReporter.report(loader.getStatisticsAdBean(), 511,
                        StringDecoder.decode(""));
            } else {
                String log = logTag + StringDecoder.decode("");
            }
            finishIfEmpty();
            return;
        }
        if (isLoaderUsable(loader)) {
            if (loader.loadSucceeded) {
                notifyShown(loader);
            }
            // The best usable loader is moved up whenever one exists; unlike handleLoaderLoaded,
            // this does not depend on isLoadingAd.
            AdLoader best = findBestLoader();
            if (best != null) {
                String log = logTag
                        + StringDecoder.decode("");
                traceLog.append(StringDecoder.decode(""));
                logAndRemove(best, false);
                insertLoader(best);
            }
            // isLoadComplete, rather than allLoadersShown, gates selection here.
            if (isLoadComplete()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (best != null) {
                    filled = true;
                    String log = logTag + best.getPositionId() + StringDecoder.decode("")
                            + best.getSource().getSourceType();
                }
                scheduleNextAuction();
            } else {
                String log = logTag
                        + StringDecoder.decode("");
            }
            return;
        }
        if (isLoadComplete() && hasBestLoader()) {
            mainHandler.removeCallbacksAndMessages(null);
            filled = true;
            scheduleNextAuction();
            return;
        }
        // No loader can still produce an ad, so the chain is released and bidding restarts through
        // the controller.
        if (isChainExhausted()) {
            mainHandler.removeCallbacksAndMessages(null);
            String log = logTag + StringDecoder.decode("");
            releaseLoaders(true);
            startBidding();
        }
    }

    /**
     * Debug-mode form of requestAds. It preloads once this chain is ready (cache on, or every
     * loader reported) and the downstream side allows it: there is no downstream chain, a result
     * is awaited with none stored, or the stored result completed or finished its request.
     */
    private void checkFallbackState() {
        String log = logTag + StringDecoder.decode("");
        boolean cacheEnabled = this.cacheEnabled;
        boolean shouldPreload = false;
        boolean ready;
        if (!cacheEnabled && !allLoadersShown()) {
            ready = false;
        } else {
            ready = true;
        }
        boolean noDownstream = downstream == null;
        boolean noResult = waitingForResult && this.currentResult == null;
        AdLoaderChain result = this.currentResult;
        boolean resultDone = result != null && (result.isLoadComplete() || this.currentResult.requestDone);
        if (noDownstream || noResult || resultDone) {
            shouldPreload = true;
        }
        String log1 = logTag
                + StringDecoder.decode("")
                + ready + StringDecoder.decode("") + shouldPreload;
        if (ready && shouldPreload) {
            getHandler().startPreload(posId);
            String log2 = logTag + StringDecoder.decode("");
        }
    }

    public void setDownstreamChain(AdLoaderChain downstream) {
        this.downstream = downstream;
    }

    /**
     * Starts a preload for posId once both sides allow it. In normal mode, a stored result needs
     * waitingForResult and a completed load; without one, waiting or the cache must be on. A
     * pending cacheable pick preloads only when an ad is out and otherwise waits for
     * skipSelection, and without the cache this chain's load must be complete.
     */
    @Override
    public void requestAds() {
        if (debugEnabled) {
            checkFallbackState();
            return;
        }
        AdLoaderChain result = this.currentResult;
        if (result != null) {
            if (!waitingForResult) {
                String log = logTag
                        + StringDecoder.decode("");
                return;
            }
            if (!result.isLoadComplete()) {
                String log = logTag
                        + StringDecoder.decode("");
                return;
            }
        } else if (!waitingForResult && !cacheEnabled) {
            String log = logTag
                    + StringDecoder.decode("");
            return;
        }
        if (needsRefresh) {
            if (isLoadingAd && getLoader() != null) {
                String log = logTag + StringDecoder.decode("");
                getHandler().startPreload(posId);
                return;
            }
            if (!skipSelection) {
                String log = logTag
                        + StringDecoder.decode("");
                return;
            }
        }
        if (!cacheEnabled && !isLoadComplete()) {
            String log = logTag
                    + StringDecoder.decode("");
            return;
        }
        String log = logTag + StringDecoder.decode("");
        getHandler().startPreload(posId);
    }

    /**
     * Observer entry. Only AdEvent data is handled, dispatched on the event type; other types are
     * ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof AdEvent)) {
            return;
        }
        AdEvent event = (AdEvent) data;
        String type = event.type;
        // The first type reruns selection for the current mode and then requests ads.
        if (StringDecoder.decode("").equals(type)) {
            String log = logTag + StringDecoder.decode("");
            if (debugEnabled) {
                scheduleAuction();
            } else {
                scheduleNextAuction();
            }
            requestAds();
        } else if (StringDecoder.decode("").equals(type)) {
            // The second type carries the downstream result, and its trace is appended before
            // applyResult may run selection.
            appendResultTrace(event.result);
            applyResult(event.result);
        } else if (StringDecoder.decode("").equals(type)) {
            String log = logTag
                    + StringDecoder.decode("")
                    + event.price;
            // Price events are applied on the main thread.
            MainThreadExecutor.post(() -> onPriceUpdated(event));
        }
    }

    /**
     * Called with the pick and the downstream loader when a bidding or server-bidding loader is
     * handed out, and for a pendingShowLoader whose cache load succeeded.
     */
    public abstract void onLoaderSelected(AdLoader selected, AdLoader current);
}
