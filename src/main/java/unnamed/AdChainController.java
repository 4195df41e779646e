/*
 * Runs one level of a chained, waterfall-style ad load. release() starts every loader in the
 * level's linked list and arms a timeout (scheduleLoad then tryLoadAds). Load callbacks go through
 * handleLoadedAd, which dispatches an acceptable result at once, keeps the best one as
 * currentLoader, or caches it. A level that runs out hands the request to its parent through
 * startBidding and parent.release(), and the root ends with requestAd, which reports loaded or
 * failed on the main thread. The flags shown, filled and requestDone, together with the callbacks
 * pending on mainHandler, coordinate the timeout with incoming results, and registered observers
 * receive AdEvent objects instead of the local handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.Observer;

public abstract class AdChainController extends AdLoaderChain {
    /**
     * Best successful loader seen before the timeout when an immediate dispatch was not possible.
     * A later success replaces it only when this one's priority value is greater, so the lowest
     * value is kept: holding priority 3 and receiving 1 switches to 1.
     */
    public AdLoader currentLoader;
    /**
     * Pair with the selected loader as first and the next candidate as second; set by
     * updateSelectedLoaders and by release.
     */
    public final LoaderPair loadState = new LoaderPair();
    /**
     * Runs the load timeout on the main looper; removing its callbacks cancels a pending
     * tryLoadAds.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AdObservable adObservable;
    /**
     * Price of the last loader started by release; -1 means unset, and startBidding sends a price
     * event only when the value is zero or above.
     */
    public double bestPrice = -1;
    /**
     * Set once a loader has been dispatched or the root has run requestAd; after that,
     * handleLoadedAd and handlePendingLoader stop dispatching early results.
     */
    public boolean requestDone;
    public volatile boolean stopped = false;

    public AdChainController(AdContext2 adContext2) {
        super(adContext2);
    }

    /**
     * Posted to the main thread by requestAd; it calls onAdLoaded only when a callback is set.
     */
    private void reportLoaded(final AdLoader current) {
        String message = logTag + StringDecoder.decode("") + current.getPositionId() + StringDecoder.decode("");
        if (callback != null) {
            callback.onAdLoaded();
        }

    }
    // 尝试填充广告
    private void tryLoadAds(){
        // Timeout path, run by scheduleLoad after loadTime. shown is set first so that later
        // results reaching handleLoadedAd are cached through addLoader instead of being
        // dispatched.
        shown = true;
        filled = false;
        // A loader already cached for this handler key wins: it is dispatched, and requestAds then
        // checks whether the request can finish.
        AdLoader candidateView = findLoader(handlerKey, 0);
        if (candidateView != null) {
            String message = logTag + StringDecoder.decode("") + candidateView.getPositionId();
            insertLoader(candidateView);
            filled = true;
            dispatchLoader(candidateView);
            String message1 = logTag + StringDecoder.decode("");
            requestAds();
        } else {
            String message = logTag + StringDecoder.decode("");
            // At the root with nothing cached, the chains from the handler's current one up
            // through its parents are searched. The first chain holding loaders supplies the best
            // of them, and the loop stops at that pick.
            if (parent == null) {
                for (AdLoaderChain curr = getHandler().getCurrentChain(); curr != null; curr = curr.getParent()) {
                    if (curr.loaders.size() > 0) {
                        AdLoader selected = selectBestLoader(curr.loaders);
                        if (selected != null) {
                            String message1 = logTag + StringDecoder.decode("") + selected.getPositionId();
                            insertLoader(selected);
                            filled = true;
                            loaders.clear();
                            dispatchLoader(selected);
                            break;
                        }
                    }
                }
                String message1 = logTag + StringDecoder.decode("");
                requestAds();
            }
            // Bidding runs in every case of this branch, so a non-root level hands off to its
            // parent's release and the root ends in requestAd.
            startBidding();
        }
    }

    /**
     * Main-thread report after a dispatch. It appends the current loader's source type, the level,
     * the priority, the handler status and the position id to the handler's info, then calls
     * onAdLoaded even when no loader is present.
     */
    private void reportAdInfo() {
        if (handler != null) {
            AdLoader loader = getLoader();
            if (loader != null) {
                handler.appendInfo(StringDecoder.decode("") + loader.getSource().getSourceType());
                handler.appendInfo(StringDecoder.decode("") + level);
                handler.appendInfo(StringDecoder.decode("") + loader.getPriority());
                handler.appendInfo(StringDecoder.decode("") + handler.getStatus());
                handler.appendInfo(StringDecoder.decode("") + loader.getPositionId());
            }
        }

        AdLoader loader = getLoader();
        String positionId = "";
        if (loader != null) {
            positionId = loader.getPositionId();
        }
        String message = logTag + StringDecoder.decode("") + positionId + StringDecoder.decode("");
        if (callback != null) {
            callback.onAdLoaded();
        }

    }

    /**
     * Records the failure in the handler's info and calls onAdFailed when a callback exists.
     */
    private void reportAdFailed() {
        if (handler != null) {
            handler.appendInfo(StringDecoder.decode(""));
        }
        String message = logTag + StringDecoder.decode("");
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(""));
        }
    }

    /**
     * When true, requestAd, startBidding, dispatchLoader and requestAds send an AdEvent to the
     * observers and skip their own handling.
     */
    public boolean hasObservers() {
        return adObservable != null && adObservable.countObservers() > 0;
    }

    // 请求广告
    public void requestAd() {
        if (hasObservers()) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            adObservable.notifyObservers(event);
        } else {
            // tryFill(null) runs first; whichever loader getLoader then returns decides between
            // the loaded and failed reports, and both reports are posted to the main thread.
            if (tryFill(null)) {
                filled = true;
            }
            AdLoader loader = getLoader();
            if (loader != null) {
                expired = true;
                filled = true;
                String message = logTag + StringDecoder.decode("");
                MainThreadExecutor.execute(() -> {
                    reportLoaded(loader);
                });
            } else {
                // 没有广告，直接阅读失败
                String message = logTag + StringDecoder.decode("");
                MainThreadExecutor.execute(() -> {
                    reportAdFailed();
                });
            }
            // The handler is notified in both cases, and onRequestFinished runs even when
            // observers took the event.
            if (handler != null) {
                handler.notifyUpdated(handlerKey);
            }
        }
        onRequestFinished();
    }

    @Override
    public void addObserver(Observer observer) {
        // The observable is created on the first observer.
        if (adObservable == null) {
            adObservable = new AdObservable();
        }
        adObservable.addObserver(observer);
    }

    public void scheduleLoad() {
        // Arms the timeout. Later paths cancel it with removeCallbacksAndMessages(null), which
        // also drops any other work pending on this handler.
        mainHandler.postDelayed(() -> tryLoadAds(), loadTime);
    }

    @Override
    public void startBidding() {
        // A level with a parent clears its trace log and restarts loading in the parent through
        // release. Only the root ends with requestAd and marks the request done.
        if (hasObservers() && bestPrice >= 0) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            event.price = bestPrice;
            adObservable.notifyObservers(event);
        }
        if (parent != null) {
            String message = logTag + StringDecoder.decode("");
            traceLog.setLength(0);
            parent.release();
        } else {
            String message = logTag + StringDecoder.decode("");
            requestAd();
            requestDone = true;
        }
    }

    /**
     * Compares raw priority values and is true when l1's value is greater: 5 against 2 gives true.
     */
    public boolean isHigherPriority(AdLoader l1, AdLoader l2) {
        return l1.getPriority() > l2.getPriority();
    }

    public LoaderPair getLoadState() {
        // Walks up through parents that are controllers and returns the highest state whose first
        // entry is set, falling back to this level's own state.
        if (parent != null && parent instanceof AdChainController) {
            LoaderPair loaderPair = ((AdChainController) parent).getLoadState();
            if (loaderPair.first != null) {
                return loaderPair;
            }
        }
        return this.loadState;
    }

    // Dispatch loader
    public void dispatchLoader(final AdLoader adLoader) {
        if (hasObservers()) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            event.result = this;
            adObservable.notifyObservers(event);
        } else {
            // The loader acted on comes from getLoader(), not from the argument. It is prepared
            // for display and filled, then the report is posted to the main thread and the handler
            // is notified.
            AdLoader loader = getLoader();
            if (loader != null) {
                loader.prepareShow();
            }
            tryFill(loader);
            String message = logTag + StringDecoder.decode("");
            MainThreadExecutor.execute(() -> {
                reportAdInfo();
            });
            if (handler != null) {
                handler.notifyUpdated(handlerKey);
            }
        }
        onRequestFinished();
    }

    @Override
    public void release() {
        // Entry point for a level: the selected-loader list is reset, and an empty level goes
        // straight to startBidding, so the request moves up without loading anything.
        loaders.clear();
        if (isEmpty()) {
            startBidding();
        } else {
            {
                AdLoader loader = head;
                // Each loader in the linked list from head is started and marked loading under
                // posId. bestPrice ends as the price of the last one: prices 8, 5, 3 leave 3.
                while (loader != null) {
                    String message = logTag + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSource().getSourceType() + StringDecoder.decode("");
                    traceLog.append(StringDecoder.decode("")).append(getLevel()).append(StringDecoder.decode(""));
                    loader.load();
                    getHandler().markLoading(posId);
                    AdLoader next = loader.getNext();
                    if (next == null) {
                        bestPrice = loader.getPrice();
                    }
                    loader = next;
                }
                // Once every load has started, the timeout is armed and head is recorded as the
                // second entry of loadState.
                scheduleLoad();
                loadState.second = head;
            }
        }
    }

    @Override
    public void destroy() {
        // Pending timeouts are cancelled before observers are removed, so no tryLoadAds runs on a
        // destroyed chain.
        mainHandler.removeCallbacksAndMessages(null);
        if (adObservable != null) {
            adObservable.deleteObservers();
        }
        super.destroy();
    }

    /**
     * 处理加载完的Loader
     */
    public void handleLoadedAd(final AdLoader adLoader) {
        // On an empty level a result is never dispatched. It is cached only when it succeeded and
        // is unused, and the handler is notified if caching took effect.
        if (isEmpty()) {
            String message = logTag + StringDecoder.decode("");
            if (adLoader.loadSucceeded && !adLoader.isUsed()) {
                removeLoader(adLoader);
                cacheLoader(handlerKey, adLoader);
                if (isCached()) {
                    handler.notifyUpdated(handlerKey);
                }
            }
            return;
        }

        updateSelectedLoaders();

        traceLog.append(StringDecoder.decode(""));
        traceLog.append(adLoader.getPositionId());
        traceLog.append(StringDecoder.decode(""));
        traceLog.append(adLoader.getPriority());
        traceLog.append(StringDecoder.decode(""));

        // On success after the timeout (shown), the loader is cached and added. Before the
        // timeout, a loader accepted by isPrefixAvailable is dispatched at once and cancels the
        // timeout; any other is cached and kept as a candidate in currentLoader.
        if (adLoader.loadSucceeded) {
            notifyShown(adLoader);
            if (shown) {
                addLoader(adLoader);
            } else {
                boolean canShown = isPrefixAvailable(adLoader);
                if (!requestDone && canShown) {
                    mainHandler.removeCallbacksAndMessages(null);
                    filled = true;

                    traceLog.append(StringDecoder.decode(""));
                    removeLoader(adLoader);
                    cacheLoader(handlerKey, adLoader);

                    insertLoader(adLoader);
                    String message = logTag + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPositionId();
                    currentLoader = adLoader;
                    dispatchLoader(adLoader);
                    requestDone = true;
                } else {
                    if (currentLoader != null) {
                        if (isHigherPriority(currentLoader, adLoader)) {
                            currentLoader = adLoader;
                        }
                    } else {
                        currentLoader = adLoader;
                    }
                    String message = logTag + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPositionId();
                    traceLog.append(StringDecoder.decode(""));
                    removeLoader(adLoader);
                    cacheLoader(handlerKey, adLoader);
                }
            }
        } else {
            String message = logTag + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPositionId();
            // A failure after the timeout is only logged. Before it, handlePendingLoader decides
            // whether a buffered candidate can go out now or the level is exhausted.
            if (shown) {
                String message1 = logTag + StringDecoder.decode("");
            } else {
                handlePendingLoader(adLoader);
            }
        }
    }

    @Override
    public LoaderPair getExtra() {
        return getLoadState();
    }

    public StringBuffer getLogBuffer() {
        return traceLog;
    }

    /**
     * Returns a ready loader only once filled is set, taking it from head if there is one. Without
     * a head, an exhausted value of false gives null; true polls a loader, inserts it and retries
     * the lookup.
     */
    public AdLoader findCachedLoader(boolean exhausted) {
        if (filled) {
            AdLoader head = this.head;
            if (head != null) {
                return head.getReadyLoader();
            } else {
                if (!exhausted) {
                    return null;
                }
                AdLoader adLoader = pollLoader(false);
                if (adLoader != null) {
                    String message = logTag + StringDecoder.decode("") + adLoader.getPositionId();
                    filled = true;
                    insertLoader(adLoader);
                    return findCachedLoader(exhausted);
                }
            }
        }
        return null;
    }

    public void handlePendingLoader(AdLoader buffer) {
        // A buffered candidate is dispatched once it passes isPrefixAvailable and nothing has been
        // dispatched yet; this path returns before finishIfEmpty.
        if (currentLoader != null && !requestDone && isPrefixAvailable(currentLoader)) {
            mainHandler.removeCallbacksAndMessages(null);
            filled = true;
            String message = logTag + StringDecoder.decode("") + currentLoader.getLoaderId() + StringDecoder.decode("") + currentLoader.getPositionId() + StringDecoder.decode("") + currentLoader.getPositionId();
            insertLoader(currentLoader);
            dispatchLoader(currentLoader);
            requestDone = true;
            return;
        } else if (isExhausted()) {
            // With the level exhausted and no candidate, the timeout is cancelled and the state is
            // reset through onReset and releaseLoaders(true). If the timeout has not fired, the
            // request then moves to the parent through startBidding.
            if (currentLoader == null) {
                mainHandler.removeCallbacksAndMessages(null);
                filled = false;
                onReset();
                releaseLoaders(true);

                // 瀑布流耗尽
                if (!shown) {
                    String message = logTag + StringDecoder.decode("");
                    startBidding();
                }
            }
        }

        finishIfEmpty();
    }

    @Override
    public AdLoader getNextLoader(boolean last) {
        // Looks in this level's cache first, then asks each parent in turn; the result is null
        // only when no level up to the root has a loader.
        AdLoader adLoader = findCachedLoader(last);
        if (adLoader != null) {
            return adLoader;
        }
        AdLoaderChain parent = this.parent;
        if (parent != null) {
            return parent.getNextLoader(last);
        }
        return null;
    }

    public void addLoader(AdLoader adLoader) {
        // A null loader is only logged, but finishIfEmpty still runs.
        if (adLoader != null) {
            String message = logTag + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPositionId();
            traceLog.append(StringDecoder.decode(""));
            removeLoader(adLoader);
            cacheLoader(handlerKey, adLoader);

            traceLog.append(StringDecoder.decode(""));
            appendLoader(adLoader);
            // The loader is cached, appended to the chain, marks the level ready and joins the
            // selected list that release and tryLoadAds clear.
            ready = true;

            loaders.add(adLoader);
            if (isCached()) {
                handler.notifyUpdated(handlerKey);
            }
        } else {
            String message = logTag + StringDecoder.decode("");
        }

        finishIfEmpty();
    }

    /**
     * Parallel and normal load callbacks share one path: trace the result, handle it, then check
     * whether the request can finish.
     */
    @Override
    public void onParallelLoad(AdLoader adLoader) {
        String message = logTag + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("");
        traceLog.append(StringDecoder.decode("")).append(adLoader.getTypeName()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(adLoader.getPositionId()).append(StringDecoder.decode("")).append(adLoader.getPriority()).append(StringDecoder.decode(""));
        handleLoadedAd(adLoader);
        requestAds();
    }

    @Override
    public void onAdLoad(AdLoader adLoader) {
        String message = logTag + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPrice();
        traceLog.append(StringDecoder.decode("")).append(adLoader.getTypeName()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(adLoader.getPositionId()).append(StringDecoder.decode("")).append(adLoader.getPriority()).append(StringDecoder.decode(""));
        handleLoadedAd(adLoader);
        requestAds();
    }

    public void updateSelectedLoaders() {
        AdLoader loader = head;
        // Scans only the leading run of finished loaders. The first one becomes first, and a later
        // one that did not fail replaces it while the current first has not succeeded.
        while (loader != null && loader.loadFinished) {
            if (loadState.first != null) {
                if (!loadState.first.loadSucceeded
                        && !loader.isLoadFailed()) {
                    loadState.first = loader;
                }
            } else {
                loadState.first = loader;
            }
            loader = loader.getNext();
        }
        // second prefers the buffered candidate, then the loader after first, then the parent's
        // head.
        if (loadState.first != null) {
            if (currentLoader != null) {
                loadState.second = currentLoader;
            } else {
                if (loadState.first.getNext() != null) {
                    loadState.second = loadState.first.getNext();
                } else {
                    if (parent != null && parent.head != null) {
                        loadState.second = parent.head;
                    }
                }
            }
        }
    }

    @Override
    public void requestAds() {
        if (hasObservers()) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            adObservable.notifyObservers(event);
            return;
        } else if (isExhausted()) {
            // When the chain is exhausted, or valid but unfilled, only the root finishes the
            // request; lower levels leave it open for the parent.
            if (parent == null) {
                getHandler().finishRequest(posId);
            }
        } else if (checkChainValid() && !filled) {
            if (parent == null) {
                getHandler().finishRequest(posId);
            }
        } else {
            // Reaching here means the chain is invalid or filled. After the timeout, a present
            // loader finishes the request at any level, and the root finishes it even without one.
            if (shown) {
                AdLoader loader = getLoader();
                if (loader != null) {
                    getHandler().finishRequest(posId);
                    return;
                } else if (parent == null) {
                    getHandler().finishRequest(posId);
                    return;
                }
            }
            // A true checkChainValid here implies filled is set, because the earlier branch took
            // the valid-and-unfilled case.
            if (checkChainValid()) {
                getHandler().finishRequest(posId);
            }
        }
    }

    /**
     * Hook run at the end of requestAd and dispatchLoader; empty here.
     */
    public void onRequestFinished() {
    }

    /**
     * Hook run when handlePendingLoader finds the level exhausted with no candidate; empty here.
     */
    public void onReset() {
    }
}
