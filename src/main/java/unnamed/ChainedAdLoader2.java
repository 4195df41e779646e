/*
 * Wraps one ad loader in a chain that acts as that loader's listener and reports load and show
 * results to a callback. Load events from the loader go through handleLoadResult, which sets the
 * shared filled flag and posts the loaded or failed notice to the main thread. showAd needs filled
 * to be true first. It swaps out an invalid or expired loader, may swap in a higher-priced loader
 * from a query, and then shows a copy of the chosen loader. head, tail, filled, callback and
 * traceLog are shared by all of these steps, and release replays the head's last load result.
 */
package unnamed;

import android.app.Activity;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public class ChainedAdLoader2 extends AdLoaderChain {

    /**
     * logTag joins the placement key, the context name and the level, plus an extra part that is
     * only filled in when debug mode is on.
     */
    public ChainedAdLoader2(AdContext2 adContext) {
        super(adContext);
        String traceLog = StringDecoder.decode("");
        if (DebugConfig.isDebug()) {
            traceLog = StringDecoder.decode("");
        }
        this.logTag = StringDecoder.decode("")
                + this.placementKey + StringDecoder.decode("") + adContext.getName()
                + StringDecoder.decode("") + this.level + StringDecoder.decode("")
                + traceLog + StringDecoder.decode("");
    }

    /**
     * The loader has to be attached right after construction, because every other method reads
     * head through getLoader.
     */
    public static ChainedAdLoader2 create(AdContext2 adContext, AdLoader adLoader) {
        ChainedAdLoader2 chain = new ChainedAdLoader2(adContext);
        chain.attachLoader(adLoader);
        return chain;
    }

    /**
     * Passes head back into onAdLoad, so its stored loadSucceeded flag is reported again without
     * starting a new load.
     */
    private void retryLoad() {
        onAdLoad(head);
    }

    /**
     * If the chain was cleared while the load was in flight, the result is dropped, so neither
     * notice is posted.
     */
    private void handleLoadResult(final AdLoader adLoader) {
        //空了就不处理了，即clear了
        if (isEmpty()) {
            return;
        }
        // filled stays true until a later failed load or an exhausted loader in showAd sets it
        // back to false.
        if (adLoader.loadSucceeded) {
            filled = true;
            AdLoader nextLoader = getLoader();
            String nextLoaderInfo = "";
            if (nextLoader != null) {
                nextLoaderInfo += StringDecoder.decode("") + nextLoader.getSourceType() +
                        StringDecoder.decode("") + nextLoader.getPositionId() +
                        StringDecoder.decode("") + nextLoader.getAdType()
                        + StringDecoder.decode("");
            }
            String loadedLog = logTag + StringDecoder.decode("") + adLoader.getSourceName()
                    + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPositionId();
            String tagPrix = logTag + StringDecoder.decode("") + nextLoaderInfo;
            // Posting puts the callback on the main thread, whatever thread the loader reported
            // from.
            MainThreadExecutor.post(() -> notifyLoaded());
        } else {
            filled = false;
            MainThreadExecutor.post(() -> notifyFailed());
        }
    }

    private void notifyFailed() {
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(""));
        }
    }

    private void notifyLoaded() {
        String logtag = logTag + StringDecoder.decode("");
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    /**
     * head and tail are set again after removeLoader, so whatever removeLoader changed, this
     * loader stays the single entry and this chain becomes its listener. A loader whose listener
     * is already a ChainedAdLoader2 keeps that listener.
     */
    private void attachLoader(AdLoader adLoader) {
        head = tail = adLoader;
        if (adLoader.getListener() == null
                || !(adLoader.getListener() instanceof ChainedAdLoader2)) {
            traceLog.append(StringDecoder.decode(""));
            removeLoader(adLoader);
            head = tail = adLoader;
            adLoader.setListener(this);
        }
    }

    /**
     * A cached, preloaded or shared-cache loader that is invalid gets replaced by one polled from
     * the pool, using the same shared flag, and the check then runs again. For example, invalid
     * cached A with a valid B in the pool returns true for B; with an empty pool it returns false.
     */
    @Override
    public boolean isSupported() {
        AdLoader loader = getLoader();
        if (loader != null) {
            if ((loader.isCache() || loader.isPreloaded() || loader.isSharedCache()) && loader.isInvalid()) {
                AdLoader replacement = pollLoader(loader.isSharedCache());
                if (replacement != null) {
                    String log = logTag + StringDecoder.decode("") + replacement.getPositionId();
                    traceLog.append(StringDecoder.decode(""));
                    removeLoader(loader);
                    insertLoader(replacement);
                    return isSupported();
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void showAd(final Activity activity, int sourceFrom) {
        String logTag = this.logTag + StringDecoder.decode("");
        // Without a successful load, the -500 error goes through setCallback and nothing is shown.
        if (!filled) {
            //no ad filled
            logTag = this.logTag + StringDecoder.decode("");
            this.setCallback(new AdError2(-500, StringDecoder.decode("")));
            return;
        }
        AdLoader curLoader = getLoader();
        // A handler with direct callback gets onAdShowFailed with 506. Any other case gets 509
        // through setCallback.
        if (curLoader == null) {
            if (getHandler() != null && getHandler().isDirectCallback()
                    && callback != null) {
                callback.onAdShowFailed(new AdError2(506, StringDecoder.decode("")));
                return;
            }
            logTag = this.logTag + StringDecoder.decode("");
            this.setCallback(new AdError2(509, StringDecoder.decode("")));
            return;
        }
        // The listener is registered before the validity checks, so events from this loader reach
        // the chain on every path below.
        curLoader.setListener(this);
        logTag = this.logTag + StringDecoder.decode("");
        boolean invalid = curLoader.isInvalid();
        boolean cacheExpired = AdLoaderUtils.needsRetry(curLoader);
        // A stale loader is replaced by a fetched one, and showAd runs again so the new loader
        // goes through the same checks. If the fetch returns the same loader, that counts as no
        // replacement. When there is no replacement, the failure is 506 for direct callback or 503
        // carrying the reason.
        if (invalid || cacheExpired) {
            final String msg = invalid ? StringDecoder.decode("") : StringDecoder.decode("");
            logTag = this.logTag + msg + StringDecoder.decode("") + curLoader.getPositionId();
            removeLoader(curLoader);
            AdLoader nextLoader = fetchLoader(curLoader.isSharedCache(), true);
            if (nextLoader == curLoader) {
                nextLoader = null;
            }
            if (nextLoader != null) {
                logTag = this.logTag + StringDecoder.decode("") + nextLoader.getPositionId();
                traceLog.append(StringDecoder.decode(""));
                logAndRemove(curLoader, false);
                insertLoader(nextLoader);
                showAd(activity, sourceFrom);
            } else {
                logTag = this.logTag + StringDecoder.decode("");
                if (getHandler() != null && getHandler().isDirectCallback()
                        && callback != null) {
                    curLoader.setFailReason(StringDecoder.decode(""));
                    callback.onAdShowFailed(new AdError2(506, StringDecoder.decode("")));
                    return;
                }
                curLoader.setFailReason(StringDecoder.decode("") + msg);

                setCallback(new AdError2(503, msg));
            }
            return;
        }
        String log = this.logTag + StringDecoder.decode("") + curLoader.getPositionId();

        final boolean preferenceFill = AdLoaderHelper.isPreferred(curLoader);
        AdLoader bestLoader;
        AdLoader spareLoader = null;
        // With debugEnabled false, one query picks a better loader. With it true, queryLoaders
        // returns a best and a spare loader, which are later linked to the current one.
        if (!debugEnabled) {
            bestLoader = queryNextLoader(curLoader, preferenceFill);
            // The displaced loader is not thrown away when it is not itself a cache entry. It is
            // cached under handlerKey and the handler is told.
            if (bestLoader != null) {
                traceLog.append(StringDecoder.decode(""));
                removeLoader(curLoader);
                insertLoader(bestLoader);
                if (!curLoader.isCache()) {
                    cacheLoader(handlerKey, curLoader);
                    getHandler().onLoaderCached(handlerKey);
                }
                log = this.logTag + StringDecoder.decode("") + bestLoader.getEcpm() +
                        StringDecoder.decode("") +
                        curLoader.getEcpm() + StringDecoder.decode("");
            } else {
                // With no better loader and the current one used up, the chain reports it, clears
                // filled and fails with -500, so the next showAd fails early until a new load
                // succeeds.
                if (AdLoaderHelper.isLoaderExhausted(curLoader)) {
                    String type = StringDecoder.decode("");
                    log = this.logTag + StringDecoder.decode("");
                    if (curLoader.isCache()) {
                        String destroyLog = this.logTag + StringDecoder.decode("");
                        curLoader.destroy();
                    }
                    StatisticsReporter.report(curLoader.getStatisticsAdBean(), 1);
                    filled = false;
                    if (callback != null) {
                        callback.onAdShowFailed(new AdError2(-500, StringDecoder.decode("")));
                    }
                    return;
                }
                log = this.logTag + StringDecoder.decode("");
                bestLoader = curLoader;
            }

        } else {
            // Index 0 holds the best loader and index 1 the spare one. Either may be null.
            AdLoader[] loaders = queryLoaders(curLoader, preferenceFill);
            bestLoader = loaders[0];
            spareLoader = loaders[1];
            if (bestLoader != null) {
                // Unlike the path above, a cached current loader is destroyed here even though it
                // is replaced, and exhaustion is still reported.
                if (curLoader.isCache()) {
                    curLoader.destroy();
                }
                traceLog.append(StringDecoder.decode(""));
                removeLoader(curLoader);
                insertLoader(bestLoader);
                if (!curLoader.isCache()) {
                    cacheLoader(handlerKey, curLoader);
                    getHandler().onLoaderCached(handlerKey);
                }
                if (AdLoaderHelper.isLoaderExhausted(curLoader)) {
                    StatisticsReporter.report(curLoader.getStatisticsAdBean(), 1);
                }
                log = this.logTag + StringDecoder.decode("") + bestLoader.getEcpm() +
                        StringDecoder.decode("") +
                        curLoader.getEcpm() + StringDecoder.decode("");
            } else {
                if (AdLoaderHelper.isLoaderExhausted(curLoader)) {
                    String type = StringDecoder.decode("");
                    log = this.logTag + StringDecoder.decode("");
                    if (curLoader.isCache()) {
                        String destroyLog = this.logTag + StringDecoder.decode("");
                        curLoader.destroy();
                    }
                    StatisticsReporter.report(curLoader.getStatisticsAdBean(), 1);
                    filled = false;
                    if (callback != null) {
                        callback.onAdShowFailed(new AdError2(-500, StringDecoder.decode("")));
                    }
                    return;
                }
                log = this.logTag + StringDecoder.decode("");
                bestLoader = curLoader;
            }

            LoaderLinker.link(bestLoader, curLoader, spareLoader);
        }
        // The ad is shown on a fresh copy built with the chain's context, handler, pool, position
        // id and callback, not on bestLoader itself.
        AdLoader successor = bestLoader.createCopy(context, getHandler(), loaderPool, posId, callback);
        //应为ad 发生了变化 所以需要重新注册下listener
        successor.setListener(this);
        successor.show(activity, sourceFrom);
    }


    /**
     * Does nothing on an empty chain. Otherwise it schedules retryLoad through MainThreadExecutor,
     * which sends the head's stored result to the callback again.
     */
    @Override
    public void release() {
        if (isEmpty()) {
            return;
        }
        String logTag = this.logTag + StringDecoder.decode("") + head.getPositionId();
        MainThreadExecutor.execute(() -> retryLoad(), false);
    }

    /**
     * Returns null until a load has filled the chain. With a head it returns head's successor,
     * even if that is null. Only when head is missing and allowCached is true does it pull a
     * non-shared loader from the pool into the chain.
     */
    @Override
    public AdLoader getNextLoader(boolean allowCached) {
        AdLoader nextLoader;
        if (!this.filled) {
            return null;
        }
        if (head != null) {
            return head.getSuccessor();
        }
        if (!allowCached) {
            return null;
        }
        AdLoader loader = pollLoader(false);
        if (loader != null) {
            String log = logTag + StringDecoder.decode("") + loader.getPositionId();
            this.insertLoader(loader);
            nextLoader = getLoader();
        } else {
            nextLoader = null;
        }
        return nextLoader;
    }

    @Override
    public void onParallelLoad(final AdLoader adLoader) {
        String logTag = this.logTag + StringDecoder.decode("") + adLoader.getSourceName()
                + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("");
        handleLoadResult(adLoader);
    }

    /**
     * Both load callbacks end in handleLoadResult. Only this one ignores a null loader.
     */
    @Override
    public void onAdLoad(final AdLoader adLoader) {
        if (adLoader == null) {
            return;
        }
        String logTag = this.logTag + StringDecoder.decode("") + adLoader.getSourceName()
                + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("");
        handleLoadResult(adLoader);
    }

    @Override
    public void requestAds() {

    }

    @Override
    public void startBidding() {

    }

}
