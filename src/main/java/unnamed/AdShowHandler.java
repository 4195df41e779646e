/*
 * Chooses which ad loader a chain controller shows, and handles each way that choice can fail. The
 * static showAd starts from the controller's cached loader. If that loader is invalid or needs a
 * retry, it is swapped for the best queued loader or a freshly fetched one, and showAd runs again.
 * Otherwise a next loader is queried, the old one is recached or released, and the result is
 * created, attached and shown. With no cached loader the request moves to the parent controller,
 * or a failure is reported through the callback. isSupported walks the same chain to say whether
 * anything can be shown.
 */
package unnamed;

import android.app.Activity;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdShowHandler extends AdChainController {

    /**
     * Builds the log prefix from the inherited placementKey and level and the config's source key,
     * joined with decoded literal pieces.
     */
    public AdShowHandler(AdContext2 config) {
        super(config);
        this.logTag = StringDecoder.decode("") + placementKey + StringDecoder.decode("")
                + config.getSourceKey() + StringDecoder.decode("") + this.level
                + StringDecoder.decode("");
    }

    /**
     * Shows an ad for td, or replaces the loader, delegates or fails. An unusable cached loader
     * with a replacement leads to td.showAd again. An unusable one with no replacement gives error
     * 503. A usable one has a next loader, or itself, created and shown, unless it is
     * stat-reportable with no successor, which gives -500. With no cached loader the parent shows,
     * or the callback gets 509 or 500.
     */
    public static void showAd(final AdChainController td, final Activity activity, final int window) {
        String cacheKey = td.cacheKey;
        String logTag = td.logTag + StringDecoder.decode("");
        // Both are read before any list change: showing is the loader cached for this chain, and
        // showable is the highest-ranked entry in td.loaders, or null when the list is empty.
        AdLoader showing = td.findCachedLoader(true);
        AdLoader showable = pickBestLoader(td.loaders);
        // The handler hears that the cache for handlerKey changed whenever loaders are queued,
        // even if none is later removed.
        if (td.loaders.size() > 0) {
            td.getHandler().onCacheChanged(td.handlerKey);
        }
        if (showing != null) {
            showing.attach(td);
            String cacheKey2 = td.cacheKey;
            String logTag2 = td.logTag + StringDecoder.decode("");
            boolean isReady = showing.isInvalid();
            boolean isCandidate = AdLoaderUtils.needsRetry(showing);
            // An invalid loader or one flagged for retry is not shown; this branch always returns,
            // either after swapping in a replacement or after failing.
            if (isReady || isCandidate) {
                // The reason text depends on which check fired, and isReady wins when both are
                // true; the same reason goes into the 503 error.
                String adNotReadyReason = StringDecoder.decode(isReady ? ""
                        : "");
                String cacheKey3 = td.cacheKey;
                String logTag3 = td.logTag + adNotReadyReason + StringDecoder.decode("") + showing.getLoaderName();
                if (showable != null) {
                    // Taking the queued loader out of td.loaders keeps it from being picked again
                    // on the recursive show call.
                    td.loaders.remove(showable);
                    String cacheKey4 = td.cacheKey;
                    String logTag4 = td.logTag + StringDecoder.decode("") + showable.getLoaderName();
                    boolean isRecycled = td.closed;
                } else {
                    // With nothing queued, the rejected loader is removed first and another is
                    // fetched with the same level-key flag. If fetchLoader hands back that same
                    // object it is discarded, so the loader just rejected is not inserted and
                    // shown again.
                    td.removeLoader(showing);
                    showable = td.fetchLoader(showing.hasLevelKey(), true);
                    if (showable == showing) showable = null;
                    if (showable != null) {
                        String cacheKey5 = td.cacheKey;
                        String logTag5 = td.logTag + StringDecoder.decode("") + showable.getLoaderName();
                        boolean isRecycled2 = td.closed;
                    }
                }
                if (showable != null) {
                    String cacheKey6 = td.cacheKey;
                    String logTag6 = td.logTag + StringDecoder.decode("") + showable.getLoaderName();
                    td.traceLog.append(StringDecoder.decode(""));
                    // The old loader is logged and removed before the replacement is inserted and
                    // td.showAd runs again; for an AdShowHandler that call re-enters this static
                    // method.
                    td.logAndRemove(showing, false);
                    td.insertLoader(showable);
                    td.showAd(activity, window);
                } else {
                    String cacheKey7 = td.cacheKey;
                    String logTag7 = td.logTag + StringDecoder.decode("");
                    // No replacement: the loader records the reason, and the caller, if a callback
                    // is set, gets error 503 carrying the same reason.
                    showing.setErrorMessage(StringDecoder.decode("") + adNotReadyReason);
                    AdFailListener callback = td.callback;
                    if (callback != null) {
                        callback.onFail(new AdError2(503, adNotReadyReason));
                    }
                }
                return;
            }
            String cacheKey8 = td.cacheKey;
            String logTag8 = td.logTag + StringDecoder.decode("") + showing.getLoaderName();
            boolean showSecondary = AdLoaderHelper.needsSecondary(showing);
            AdLoader nextShowing = null;
            AdLoader nextShowable = null;
            // When debugEnabled is false only a single next loader is queried; otherwise a pair is
            // queried and then linked to the current loader.
            if (!td.debugEnabled) {
                // A non-null result replaces showing in the chain. showing goes back into the
                // handler cache under handlerKey only if it was never shown.
                nextShowing = td.queryNextLoader(showing, showSecondary);
                if (nextShowing != null) {
                    td.traceLog.append(StringDecoder.decode(""));
                    td.removeLoader(showing);
                    td.insertLoader(nextShowing);
                    if (!showing.isShown()) {
                        td.cacheLoader(td.handlerKey, showing);
                        td.getHandler().onCacheChanged(td.handlerKey);
                    }
                    String cacheKey9 = td.cacheKey;
                    String logTag9 = td.logTag + StringDecoder.decode("") + nextShowing.getPriority()
                            + StringDecoder.decode("") + showing.getPriority() + StringDecoder.decode("");
                } else {
                    // No successor and stat-reportable: the loader is reported with value 1, then
                    // recached if unshown or released if shown, filled is cleared and the caller
                    // gets -500 instead of a show.
                    boolean isStatReportable = AdLoaderHelper.isStatReportable(showing);
                    if (isStatReportable) {
                        StringDecoder.decode("");
                        String cacheKey10 = td.cacheKey;
                        String logTag10 = td.logTag + StringDecoder.decode("");
                        StatisticsReporter.report(showing.getStatisticsAdBean(), 1);
                        if (!showing.isShown()) {
                            td.traceLog.append(StringDecoder.decode(""));
                            td.removeLoader(showing);
                            td.cacheLoader(td.handlerKey, showing);
                            td.getHandler().onCacheChanged(td.handlerKey);
                        } else {
                            String cacheKey11 = td.cacheKey;
                            String logTag11 = td.logTag + StringDecoder.decode("");
                            showing.release();
                        }
                        td.filled = false;
                        AdFailListener callback2 = td.callback;
                        if (callback2 != null) {
                            callback2.onFail(new AdError2(-500, StringDecoder.decode("")));
                        }
                        return;
                    }
                    String cacheKey12 = td.cacheKey;
                    String logTag12 = td.logTag + StringDecoder.decode("");
                    // A loader with no successor that is not stat-reportable is shown itself.
                    nextShowing = showing;
                }
            } else {
                // The array must hold at least two slots: index 0 is the next loader to show, and
                // index 1 is passed on to LoaderLinker.
                final AdLoader[] loaders = td.queryLoaders(showing, showSecondary);
                nextShowing = loaders[0];
                nextShowable = loaders[1];
                if (nextShowing != null) {
                    // Unlike the other branch, a shown loader is released before it leaves the
                    // list, and statistics are reported after every swap from a reportable loader.
                    if (showing.isShown()) {
                        showing.release();
                    }
                    td.traceLog.append(StringDecoder.decode(""));
                    td.removeLoader(showing);
                    td.insertLoader(nextShowing);
                    if (!showing.isShown()) {
                        td.cacheLoader(td.handlerKey, showing);
                        td.getHandler().onCacheChanged(td.handlerKey);
                    }
                    if (AdLoaderHelper.isStatReportable(showing)) {
                        StatisticsReporter.report(showing.getStatisticsAdBean(), 1);
                    }
                    String cacheKey13 = td.cacheKey;
                    String logTag13 = td.logTag + StringDecoder.decode("") + nextShowing.getPriority()
                            + StringDecoder.decode("") + showing.getPriority() + StringDecoder.decode("");
                } else {
                    boolean isStatReportable2 = AdLoaderHelper.isStatReportable(showing);
                    if (isStatReportable2) {
                        StringDecoder.decode("");
                        String cacheKey14 = td.cacheKey;
                        String logTag14 = td.logTag + StringDecoder.decode("");
                        StatisticsReporter.report(showing.getStatisticsAdBean(), 1);
                        if (!showing.isShown()) {
                            td.traceLog.append(StringDecoder.decode(""));
                            td.removeLoader(showing);
                            td.cacheLoader(td.handlerKey, showing);
                            td.getHandler().onCacheChanged(td.handlerKey);
                        } else {
                            String cacheKey15 = td.cacheKey;
                            String logTag15 = td.logTag + StringDecoder.decode("");
                            showing.release();
                        }
                        td.filled = false;
                        AdFailListener callback3 = td.callback;
                        if (callback3 != null) {
                            callback3.onFail(new AdError2(-500, StringDecoder.decode("")));
                        }
                        return;
                    }
                    String cacheKey16 = td.cacheKey;
                    String logTag16 = td.logTag + StringDecoder.decode("");
                    nextShowing = showing;
                }
                // Linking also runs when nextShowing is the current loader itself.
                LoaderLinker.link(nextShowing, showing, nextShowable);
            }

            // The displayed loader is built by createLoader from the chosen one, using the chain's
            // context, handler, pool, position id and callback; it is attached to td before show
            // is called.
            final AdLoader finalShowing = nextShowing.createLoader(td.context, td.getHandler(), td.loaderPool, td.posId, td.callback);
            finalShowing.attach(td);
            finalShowing.show(activity, window);
        } else {
            // No cached loader: a parent chain takes the whole show request, so failure is
            // reported only where no parent is left.
            if (td.parent != null) {
                String cacheKey17 = td.cacheKey;
                String logTag17 = td.logTag + StringDecoder.decode("");
                td.parent.showAd(activity, window);
            } else {
                String cacheKey18 = td.cacheKey;
                String logTag18 = td.logTag + StringDecoder.decode("");
                td.filled = false;
                String errorMessage;
                int error;
                // The error code separates two cases: 509 when the handler has observers
                // registered for posId, 500 otherwise.
                boolean cached = td.getHandler().hasObservers(td.posId);
                if (cached) {
                    error = 509;
                    errorMessage = StringDecoder.decode("");
                } else {
                    error = 500;
                    errorMessage = StringDecoder.decode("");
                }
                AdFailListener callback4 = td.callback;
                if (callback4 != null) {
                    callback4.onFail(new AdError2(error, errorMessage));
                }
            }
        }
    }

    /**
     * Picks the highest priority, then the higher subPriority, then the higher sequence; full ties
     * keep the earlier loader, and an empty list gives null. Example: A(priority 2, sub 1, seq 5)
     * and B(2, 3, 1) give B because 3 beats 1, while B(2, 1, 7) would win on sequence.
     */
    private static AdLoader pickBestLoader(List<AdLoader> loaders) {
        AdLoader best = null;
        for (AdLoader adLoader : loaders) {
            if (best == null) {
                best = adLoader;
            } else {
                if (best.getPriority() == adLoader.getPriority()) {
                    if (best.getSubPriority() == adLoader.getSubPriority()) {
                        if (best.getSequence() < adLoader.getSequence()) {
                            best = adLoader;
                        }
                    } else {
                        if (best.getSubPriority() < adLoader.getSubPriority()) {
                            best = adLoader;
                        }
                    }
                } else if (best.getPriority() < adLoader.getPriority()) {
                    best = adLoader;
                }
            }
        }
        return best;
    }

    /**
     * If the cached loader is invalid and has been shown, has failed or carries a level key, it is
     * swapped for a polled candidate and the check repeats. When no candidate is left, the
     * recursion stops and the loader still counts as supported. With no cached loader, the answer
     * comes from the parent, or is false at the root.
     */
    @Override
    public boolean isSupported() {
        AdLoader loader = findCachedLoader(true);
        if (loader != null) {
            if ((loader.isShown() || loader.isFailed() || loader.hasLevelKey())
                    && loader.isInvalid()) {
                AdLoader candidate = pollLoader(loader.hasLevelKey());
                if (candidate != null) {
                    String cacheKey = logTag + StringDecoder.decode("") + candidate.getLoaderName();
                    traceLog.append(StringDecoder.decode(""));
                    removeLoader(loader);
                    insertLoader(candidate);
                    return isSupported();
                }
            }
            return true;
        }
        if (parent != null) {
            return parent.isSupported();
        }
        return false;
    }

    /**
     * Delegates to the static routine with this controller.
     */
    @Override
    public void showAd(final Activity activity, final int window) {
        showAd(this, activity, window);
    }
}
