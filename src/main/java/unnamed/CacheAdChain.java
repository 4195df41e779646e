/*
 * Runs a waterfall slot that works from a queue of ad loaders, checks whether its head is still
 * usable and shows the best one. isSupported and showAd both start from the head loader returned
 * by getLoader. When the head is expired they swap in a replacement and call themselves again on
 * the new head. Before showing, showAd may let a queried candidate take over from the head.
 * Loaders that lose their place are cached under handlerKey if they are not cache loaders, and
 * destroyed if they are. onLoaderSelected does the same queue and cache bookkeeping when a
 * selection is reported back.
 */
package unnamed;

import android.app.Activity;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public class CacheAdChain extends WaterfallAdManager {
    public CacheAdChain(AdContext2 context) {
        super(context);
        // The log tag combines placementKey, the context's placement and level, so each message
        // can be traced to this slot.
        logTag = StringDecoder.decode("") + placementKey + StringDecoder.decode("") + context.getPlacement() + StringDecoder.decode("") + level + StringDecoder.decode("");
    }

    /**
     * Returns false when there is no head loader. When the head is expired it is replaced from the
     * pool before answering.
     */
    @Override
    public boolean isSupported() {
        AdLoader firstLoader = getLoader();
        if (firstLoader == null) {
            return false;
        }
        // A loader that is not cache, preloaded or shared is accepted as is, and so is any loader
        // that has not expired. Only an expired cache, preloaded or shared head falls through to
        // replacement.
        if (!(firstLoader.isCache() || firstLoader.isPreloaded() || firstLoader.isShared()) || !firstLoader.isExpired()) {
            return true;
        }
        // The replacement is polled for the same shared flag as the expired head. If nothing is
        // polled the slot reports false.
        AdLoader nextLoader = pollLoader(firstLoader.isShared());
        if (nextLoader != null) {
            String message = logTag + StringDecoder.decode("") + nextLoader.getDescription();
            traceLog.append(StringDecoder.decode(""));
            removeLoader(firstLoader);
            insertLoader(nextLoader);
            // Recursion re-checks the new head, which may itself be expired, until an unexpired
            // head or an empty pool ends it.
            return isSupported();
        }
        return false;
    }

    /**
     * Picks the loader to show and handles expiry, takeover by a higher-ranked loader and
     * exhaustion along the way. It ends either in an error callback or in attach then show on the
     * chosen loader.
     */
    @Override
    public void showAd(Activity activity, int action) {
        AdLoader maxPriorityLoader;
        String startMessage = logTag + StringDecoder.decode("");
        AdLoader primaryLoader = getLoader();
        // The first entry of loaders is kept as the fallback and comparison candidate. It is null
        // when the list is empty.
        AdLoader maxPriorityLoader2 = loaders.size() > 0 ? loaders.get(0) : null;
        if (primaryLoader == null) {
            String failMessage = logTag + StringDecoder.decode("");
            filled = false;
            // With no head, error 509 is reported when the handler says selection for posId is
            // skipped, and 500 otherwise.
            setCallback(getHandler().skipSelection(posId) ? new AdError2(509, StringDecoder.decode("")) : new AdError2(500, StringDecoder.decode("")));
            return;
        }
        primaryLoader.setOwner(this);
        String nodeMessage = logTag + StringDecoder.decode("");
        // Two separate expiry tests: the loader's own flag and the AdLoaderUtils check. The reason
        // text records which one fired, checking the loader's flag first.
        boolean isExpired = primaryLoader.isExpired();
        boolean isTimeout = AdLoaderUtils.isExpired(primaryLoader);
        if (isExpired || isTimeout) {
            String reason = StringDecoder.decode(isExpired ? "" : "");
            String expiredMessage = logTag + reason + StringDecoder.decode("") + primaryLoader.getDescription();
            // Without a list head, the expired loader is removed and a replacement is fetched for
            // the same shared flag.
            if (maxPriorityLoader2 == null) {
                removeLoader(primaryLoader);
                AdLoader replacementLoader = fetchLoader(primaryLoader.isShared(), true);
                // Getting the expired loader back counts as no replacement. Otherwise it would be
                // reinserted and the recursive showAd would hit the same expiry.
                if (replacementLoader == primaryLoader) {
                    replacementLoader = null;
                }
                if (replacementLoader != null) {
                    String switchMessage = logTag + StringDecoder.decode("") + replacementLoader.getDescription();
                }
                maxPriorityLoader2 = replacementLoader;
            } else {
                String switchMessage = logTag + StringDecoder.decode("") + maxPriorityLoader2.getDescription();
            }
            // A replacement takes the expired loader's place and showAd runs again from the top,
            // so the new head gets the same expiry checks.
            if (maxPriorityLoader2 != null) {
                traceLog.append(StringDecoder.decode(""));
                logAndRemove(primaryLoader, false);
                insertLoader(maxPriorityLoader2);
                showAd(activity, action);
                return;
            }
            String noneMessage = logTag + StringDecoder.decode("");
            primaryLoader.setFailReason(StringDecoder.decode("") + reason);
            // No replacement available: the loader keeps the reason as its fail reason and the
            // callback receives error 503 with that reason.
            setCallback(new AdError2(503, reason));
            return;
        }
        String selectedMessage = logTag + StringDecoder.decode("") + primaryLoader.getDescription();
        // The preferred-cache flag is passed to the candidate query in both branches below.
        boolean isGoodCache = AdLoaderHelper.isPreferred(primaryLoader);
        if (debugEnabled) {
            // Element 0 of the returned array is the candidate to show instead of the head.
            // Element 1 is only passed to LoaderLinker.link together with the chosen and primary
            // loaders.
            AdLoader[] loaders2 = queryLoaders(primaryLoader, isGoodCache);
            maxPriorityLoader = loaders2[0];
            AdLoader adLoader = loaders2[1];
            if (maxPriorityLoader != null) {
                // In this branch a cache-type head is destroyed as soon as a candidate replaces
                // it. Non-cache heads are parked in the cache instead.
                if (primaryLoader.isCache()) {
                    primaryLoader.destroy();
                }
                traceLog.append(StringDecoder.decode(""));
                removeLoader(primaryLoader);
                insertLoader(maxPriorityLoader);
                // Parking a non-cache loader under handlerKey comes with removing the handler's
                // pending messages for that key.
                if (!primaryLoader.isCache()) {
                    cacheLoader(this.handlerKey, primaryLoader);
                    getHandler().removeMessages(this.handlerKey);
                }
                // An exhausted head that is being replaced is still counted in statistics with
                // value 1.
                if (AdLoaderHelper.isLoaderExhausted(primaryLoader)) {
                    StatisticsReporter.report(primaryLoader.getStatisticsAdBean(), 1);
                }
                String switchMessage = logTag + StringDecoder.decode("") + maxPriorityLoader.getSourceId() + StringDecoder.decode("") + primaryLoader.getSourceId() + StringDecoder.decode("");
            } else if (!AdLoaderHelper.isLoaderExhausted(primaryLoader)) {
                String keepMessage = logTag + StringDecoder.decode("");
                maxPriorityLoader = primaryLoader;
            } else {
                StringDecoder.decode("");
                String discardMessage = logTag + StringDecoder.decode("");
                // With no candidate and an exhausted head, nothing can be shown. The slot is
                // marked unfilled, the loader is reported, then cached or destroyed by type, and
                // the callback, if set, gets error -500.
                filled = false;
                StatisticsReporter.report(primaryLoader.getStatisticsAdBean(), 1);
                if (!primaryLoader.isCache()) {
                    cacheLoader(this.handlerKey, primaryLoader);
                    getHandler().removeMessages(this.handlerKey);
                } else {
                    String removeMessage = logTag + StringDecoder.decode("");
                    primaryLoader.destroy();
                }
                if (this.callback != null) {
                    this.callback.onFail(new AdError2(-500, StringDecoder.decode("")));
                    return;
                }
                return;
            }
            // Reached only when maxPriorityLoader is set, either the queried candidate or the kept
            // head.
            LoaderLinker.link(maxPriorityLoader, primaryLoader, adLoader);
        } else {
            // the queue head takes over when it ranks above the current loader
            if (compareLoaders(primaryLoader, maxPriorityLoader2) < 0) {
                traceLog.append(StringDecoder.decode(""));
                removeLoader(maxPriorityLoader2);
                insertLoader(maxPriorityLoader2);
                primaryLoader = maxPriorityLoader2;
            }
            // After any takeover, the candidate query runs against the possibly new head.
            maxPriorityLoader = queryNextLoader(primaryLoader, isGoodCache);
            if (maxPriorityLoader != null) {
                traceLog.append(StringDecoder.decode(""));
                removeLoader(primaryLoader);
                insertLoader(maxPriorityLoader);
                // Unlike the other branch, the replaced head is not destroyed here even when it is
                // a cache loader. Only non-cache heads are parked under handlerKey.
                if (!primaryLoader.isCache()) {
                    cacheLoader(this.handlerKey, primaryLoader);
                    getHandler().removeMessages(this.handlerKey);
                }
                String switchMessage = logTag + StringDecoder.decode("") + maxPriorityLoader.getSourceId() + StringDecoder.decode("") + primaryLoader.getSourceId() + StringDecoder.decode("");
            } else if (!AdLoaderHelper.isLoaderExhausted(primaryLoader)) {
                String keepMessage = logTag + StringDecoder.decode("");
                maxPriorityLoader = primaryLoader;
            } else {
                StringDecoder.decode("");
                String discardMessage = logTag + StringDecoder.decode("");
                filled = false;
                StatisticsReporter.report(primaryLoader.getStatisticsAdBean(), 1);
                if (!primaryLoader.isCache()) {
                    cacheLoader(this.handlerKey, primaryLoader);
                    getHandler().removeMessages(this.handlerKey);
                } else {
                    String removeMessage = logTag + StringDecoder.decode("");
                    primaryLoader.destroy();
                }
                if (this.callback != null) {
                    this.callback.onFail(new AdError2(-500, StringDecoder.decode("")));
                    return;
                }
                return;
            }
        }
        // The show call goes to the loader that attach returns, and that loader also receives the
        // owner. The shown object is therefore whatever attach produces, wired with this slot's
        // context, handler, pool, posId and callback.
        AdLoader maxPriorityLoader3 = maxPriorityLoader.attach(this.context, getHandler(), this.loaderPool, this.posId, this.callback);
        maxPriorityLoader3.setOwner(this);
        maxPriorityLoader3.show(activity, action);
    }

    /**
     * Keeps queues consistent after a selection. The selected loader leaves its previous owner's
     * queue, and non-cache loaders are cached under handlerKey.
     */
    @Override
    public void onLoaderSelected(AdLoader primaryLoader, AdLoader maxPriorityLoader) {
        if (maxPriorityLoader != null) {
            // Removal happens through the recorded owner, so a loader chosen from another slot is
            // taken out of that slot's queue.
            if (maxPriorityLoader.getOwner() != null) {
                traceLog.append(StringDecoder.decode(""));
                maxPriorityLoader.getOwner().removeLoader(maxPriorityLoader);
            }
            if (!maxPriorityLoader.isCache()) {
                cacheLoader(this.handlerKey, maxPriorityLoader);
            }
        }
        // A non-cache primary loader is removed, cached and inserted again. Cache-type primaries
        // are left where they are.
        if (!primaryLoader.isCache()) {
            traceLog.append(StringDecoder.decode(""));
            removeLoader(primaryLoader);
            cacheLoader(this.handlerKey, primaryLoader);
            insertLoader(primaryLoader);
        }
    }
}
