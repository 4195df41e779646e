/*
 * Base class for one chain of ad loaders, held as a doubly linked list from head to tail, where
 * each loader also points back to the chain that owns it. Subclasses supply the request, bidding,
 * display and next-loader choice through the abstract methods. This class handles list edits,
 * completion and cycle checks, filling from the shared cache or the bottom pool, and spreading bid
 * prices to loaders and parent chains. Load start and load finish are posted to the main thread
 * and share each loader's dispatched flag, so per loader only the first of onParallelLoad or
 * onAdLoad to run is called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

public abstract class AdLoaderChain {
    /**
     * Copied from the context at construction; also passed into every request info built in
     * distributePrices.
     */
    private final int priority;
    @Nullable
    public final String sourceType;
    public final String placementKey;
    public final String adSource;
    public final int biddingType;
    public boolean allowParallel;
    public final Context context;
    public String logTag;
    public boolean debugEnabled;
    public long loadTime;
    public boolean filled;
    public boolean closed;
    public boolean destroyed;
    @Nullable
    public AdFailListener callback;
    public String posId;
    public boolean expired;
    public final AdInfo2 loaderPool;
    public final XYAdHandler handler;
    public List<AdLoader> loaders;
    public boolean won;
    /**
     * First loader of the list; a null head is what isEmpty reports as an empty chain, and every
     * walk in this class starts here.
     */
    public AdLoader head;
    /**
     * Last loader of the list, used by appendLoader to attach new loaders; it is only consulted
     * while head is non-null.
     */
    public AdLoader tail;
    public boolean biddingEnabled;
    /**
     * Per-source request info written by distributePrices, or null when it was given no prices;
     * the same map object is shared with the chain passed to that method and all of that chain's
     * parents.
     */
    public Map<String, AdLoadResult.AdRequestInfo> priceMap;
    public boolean shown;
    public AdContext2.Strategy strategy;
    /**
     * Collects entries about list edits and fills; its text is sent to StatisticsReporter when
     * checkChainValid finds a loop.
     */
    public StringBuffer traceLog;
    /**
     * Only set through setParent, which demands the exact same runtime class; destroy follows this
     * link upward.
     */
    public AdLoaderChain parent;
    /**
     * distributePrices writes price info into this chain's own loaders only when the level is 0.
     */
    public final int level;
    public final String handlerKey;
    public boolean ready;
    public String cacheKey;

    public AdLoaderChain(AdContext2 adContext2) {
        handler = adContext2.getHandler();
        posId = adContext2.getPosId();
        level = adContext2.getLevel();
        placementKey = adContext2.getPlacementKey();
        adSource = adContext2.getAdSource();
        handlerKey = handler.getKey();
        callback = adContext2.getCallback();
        loaderPool = adContext2.getLoaderPool();
        context = adContext2.getContext();
        priority = adContext2.getPriority();
        strategy = adContext2.getStrategy();
        expired = false;
        // Built from the handler id plus a fixed decoded suffix, so chains on the same handler get
        // the same key.
        cacheKey = handler.getId() + StringDecoder.decode("");
        loaders = new ArrayList<>();
        // Read once here; later config changes do not reach an existing chain.
        debugEnabled = AdConfigManager.getInstance().isDebugEnabled();
        traceLog = new StringBuffer();
        biddingEnabled = adContext2.isBiddingEnabled();
        allowParallel = adContext2.isParallelAllowed();
        sourceType = adContext2.getSourceType();
        biddingType = adContext2.getBiddingType();
        won = false;
    }

    public abstract boolean isSupported();

    /**
     * Called on the main thread from startLoading, at most once per loader because of the
     * dispatched flag.
     */
    public abstract void onParallelLoad(AdLoader adLoader);

    public abstract void release();

    public abstract void startBidding();

    public abstract void showAd(Activity activity, int sourceFrom);

    public abstract void requestAds();

    /**
     * Called on the main thread from handleLoaded, under the same once-per-loader dispatched guard
     * as onParallelLoad.
     */
    public abstract void onAdLoad(AdLoader adLoader);

    /**
     * isCurrent asks with false and getLoader with true; the flag's effect is left to the
     * subclass.
     */
    public abstract AdLoader getNextLoader(boolean allowCached);

    /** Every loader of this link has finished loading (loaded or failed). */
    public boolean isCompleted() {
        // An empty chain passes this walk at once and counts as completed.
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            if (!loader.loadFinished) {
                return false;
            }
        }
        return true;
    }

    public boolean isWon() {
        return won;
    }

    public AdLoaderChain getParent() {
        return parent;
    }


    /**
     * The base class has no extra, so getLoaderPair falls back to a new LoaderPair unless a
     * subclass overrides this.
     */
    public AdExtra getExtra() {
        return null;
    }

    /**
     * True only when every loader has finished and none of them succeeded; the walk stops at the
     * first loader still loading or loaded. Example: A failed, B loaded gives false at B. An empty
     * chain gives true.
     */
    public boolean isExhausted() {
        AdLoader adLoader = head;

        while (adLoader != null) {
            if (!adLoader.loadFinished) {
                return false;
            } else if (adLoader.loadSucceeded) {
                return false;
            }
            adLoader = adLoader.getNext();
        }
        return true;
    }

    public int getPriority() {
        return priority;
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean isFilled() {
        return filled;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isShown() {
        return shown;
    }

    public XYAdHandler getHandler() {
        return handler;
    }

    public void setParent(AdLoaderChain adLoaderChain) {
        // The exact class is compared, so a subclass of this chain's class is rejected as well; a
        // null argument fails on getClass before any check.
        if (adLoaderChain.getClass() != this.getClass()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.parent = adLoaderChain;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Destruction goes up the parent path only, so every ancestor is destroyed too, while chains
     * below this one are not touched. Clearing the callback makes later setCallback calls do
     * nothing.
     */
    public void destroy() {
        this.destroyed = true;
        this.callback = null;
        AdLoaderChain parent2 = this.parent;
        if (parent2 != null) {
            parent2.destroy();
        }
    }

    public String getPosId() {
        return posId;
    }

    /**
     * Hands the error to the current fail listener; once destroy has cleared the callback this is
     * a no-op.
     */
    public void setCallback(AdError2 error) {

        AdFailListener listener = this.callback;
        if (listener == null) {
            return;
        }
        listener.onFail(error);
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public boolean isEmpty() {
        return head == null;
    }

    /** Every loader of the chain has finished loading (the name WaterfallAdManager asks by). */
    public boolean isLoadComplete() {
        return isCompleted();
    }

    /** The first finished loader of the chain and the one after it, as getExtra() tells them. */
    public LoaderPair getLoaderPair() {
        AdExtra extra = getExtra();
        // Any extra that is not a LoaderPair, including null, is replaced by an empty LoaderPair,
        // so callers never get null.
        return extra instanceof LoaderPair ? (LoaderPair) extra : new LoaderPair();
    }

    /**
     * Only the head reference is reset, which is enough for isEmpty and the head-based walks to
     * see an empty chain. releaseAll is asked of the head loader only when the flag is set.
     */
    public void clearChain(boolean releaseAll) {
        AdLoader adLoader = this.head;
        if (adLoader == null) {
            return;
        }
        if (releaseAll) {
            adLoader.releaseAll();
        }
        this.head = null;
    }

    public void releaseLoaders(boolean releaseAll) {
        clearChain(releaseAll);
    }

    public void loadAsync(final AdLoader adLoader) {
        // The loader is started on the main thread later, not inside this call.
        MainThreadExecutor.execute(() -> startLoading(adLoader), false);
    }

    private void startLoading(AdLoader adLoader) {
        // The dispatched flag is shared with handleLoaded, so once either path has run for a
        // loader, the other returns here without calling its subclass hook.
        if (adLoader.dispatched) {
            return;
        }
        adLoader.markDispatched();
        adLoader.dispatched = true;
        onParallelLoad(adLoader);
    }

    // ============ 加载器管理（链表操作） ============

    public AdLoader findLoader(String key, int index) {
        return handler.findLoader(key, posId, index);
    }

    public AdLoader pollLoader(boolean shared) {
        return fetchLoader(shared, false);
    }

    public AdLoader fetchLoader(boolean shared, boolean take) {
        return handler.fetchLoader(shared, take);
    }

    /**
     * Acts only on a top-level chain with no parent, and re-requests ads only when every loader
     * passes canLoad and the list walk ends.
     */
    public void finishIfEmpty() {
        if (parent == null) {
            if (checkChainValid()) {
                String message = logTag + StringDecoder.decode("");
                requestAds();
            }
        }
    }

    /**
     * Returns false at the first loader that canLoad rejects. When a loader shows up a second
     * time, the list from head up to that loader is logged, the link leading into it is cut, the
     * log is reported with code 1, and the walk ends with true.
     */
    public boolean checkChainValid() {
        AdLoader adLoader = this.head;
        Set<AdLoader> seen = new HashSet<>();
        while (adLoader != null) {
            if (!canLoad(adLoader)) {
                return false;
            }
            // A loader seen twice means the list loops; cut the link and report the chain
            if (seen.contains(adLoader)) {

                traceLog.append(StringDecoder.decode(""));
                appendChain(this.head, adLoader);
                traceLog.append(StringDecoder.decode(""));
                AdLoader previous = adLoader.getPrevious();
                if (previous != null) {
                    // Breaking the previous loader's next link ends the loop, so later
                    // head-to-tail walks terminate.
                    previous.setNext(null);
                }
                StatisticsReporter.report(1, traceLog.toString());
                adLoader = null;
            } else {
                seen.add(adLoader);
                adLoader = adLoader.getNext();
            }
        }
        return true;
    }

    public boolean canLoad(AdLoader adLoader) {
        return adLoader.canLoad();
    }

    public boolean isCurrent(AdLoader adLoader) {
        AdLoader nextLoader = getNextLoader(false);
        // Compares by identity with the loader the subclass would pick next without cached
        // loaders; a null pick never matches.
        if (nextLoader != null && nextLoader == adLoader) {
            return true;
        }
        return false;
    }

    public AdLoader getLoader() {
        return getNextLoader(true);
    }

    /**
     * The list is reduced to this one loader; loaders that were linked before are no longer
     * reachable from head. Only a loader with no owning chain goes through removeLoader and takes
     * this chain as owner. An ownerless loader is not destroyed there, because unlinkLoader only
     * logs stray neighbours when there is no owner.
     */
    public void pushLoader(AdLoader adLoader) {
        traceLog.append(StringDecoder.decode(""));
        this.head = adLoader;
        this.tail = adLoader;

        if (adLoader.getChain() == null) {
            traceLog.append(StringDecoder.decode(""));
            removeLoader(adLoader);
            this.head = adLoader;
            this.tail = adLoader;

            adLoader.setChain(this);

        }
    }

    public void appendLoader(AdLoader adLoader) {
        traceLog.append(StringDecoder.decode("")).append(adLoader.getPositionId()).append(StringDecoder.decode(""))
                .append(adLoader.getOrder()).append(StringDecoder.decode(""));
        // On an empty chain the loader becomes head; otherwise it is linked after the current tail
        // in both directions.
        if (this.head == null) {
            this.head = adLoader;
        } else {
            this.tail.setNext(adLoader);
            adLoader.setPrevious(this.tail);
        }
        this.tail = adLoader;

        adLoader.setChain(this);

        // indexOfLoader counts from head, so the new tail gets the old length as index. Example:
        // two loaders already linked gives index 2.
        adLoader.setIndex(indexOfLoader(adLoader));
    }

    public void insertLoader(AdLoader adLoader) {
        traceLog.append(StringDecoder.decode("")).append(adLoader.getPositionId()).append(StringDecoder.decode(""))
                .append(adLoader.getOrder()).append(StringDecoder.decode(""));
        // A loader that is already head stays where it is, with no unlinking and no index change.
        if (adLoader == this.head) {
            return;
        }
        traceLog.append(StringDecoder.decode(""));
        // The loader is first detached without being destroyed from whichever chain owns it, so it
        // is not left linked in two places.
        logAndRemove(adLoader, false);
        AdLoader oldHead = this.head;
        if (oldHead != null) {
            oldHead.setPrevious(adLoader);
            adLoader.setNext(this.head);
            // When the old head has no next, it is the only other loader, so it becomes the tail
            // of the two-loader list.
            if (this.head.getNext() == null) {
                this.tail = this.head;
            }
        } else {
            adLoader.setPrevious(null);
            adLoader.setNext(null);
            this.tail = adLoader;
        }
        this.head = adLoader;

        adLoader.setChain(this);

        // Always gives 0 here, because the loader is now head.
        adLoader.setIndex(indexOfLoader(adLoader));
    }

    public void removeLoader(AdLoader adLoader) {
        logAndRemove(adLoader, true);
    }

    public void logAndRemove(AdLoader adLoader, boolean destroy) {
        traceLog.append(StringDecoder.decode("")).append(adLoader.getPositionId()).append(StringDecoder.decode(""))
                .append(adLoader.getOrder()).append(StringDecoder.decode(""));
        unlinkLoader(adLoader, destroy);
    }

    /**
     * A loader owned by this chain is searched for from head and spliced out. A loader owned by
     * another chain is passed to that chain. An ownerless loader is never changed.
     */
    private void unlinkLoader(AdLoader adLoader, boolean destroy) {
        if (adLoader == null) {
            return;
        }
        AdLoaderChain owner = adLoader.getChain();
        if (owner == this) {
            AdLoader current = this.head;
            if (adLoader != current) {
                while (true) {
                    if (current != null && current != adLoader) {
                        current = current.getNext();
                    } else {
                        break;
                    }
                }
                // Covers an empty list, where the walk starts and ends on a null head; nothing is
                // spliced out then.
                if (current == this.head) {
                    current = null;
                }
            }
            if (current != null) {
                if (current == this.head) {
                    // Removing the head only advances head; the loader's own links are cleared
                    // below.
                    this.head = current.getNext();
                } else if (current == this.tail) {
                    this.tail = current.getPrevious();
                    if (current.getPrevious() != null) {
                        current.getPrevious().setNext(null);
                    }
                } else {
                    if (current.getPrevious() != null) {
                        current.getPrevious().setNext(current.getNext());
                    }
                    if (current.getNext() != null) {
                        current.getNext().setPrevious(current.getPrevious());
                    }
                }
                current.setPrevious(null);
                current.setNext(null);
            }
            // Destroy applies to any loader owned by this chain, even when the walk did not find
            // it in the list.
            if (destroy) {
                adLoader.destroy();
                return;
            }
            return;
        } else if (owner != null) {
            owner.unlinkLoader(adLoader, destroy);
            return;
        } else if (adLoader.getPrevious() != null || adLoader.getNext() != null) {
            this.traceLog.append(StringDecoder.decode(""));
            this.traceLog.append(StringDecoder.decode(""));
        }
    }

    /**
     * Counts by walking from head, so each call costs one pass over the list.
     */
    public int countLoaders() {
        AdLoader adLoader = this.head;
        int count = 0;
        while (adLoader != null) {
            adLoader = adLoader.getNext();
            count++;
        }
        return count;
    }

    public AdLoader queryNextLoader(AdLoader adLoader, boolean needPreloaded) {
        // Selection is left to AdLoaderSelector, keyed by this chain's placement key and handler.
        return AdLoaderSelector.selectBestLoader(this.placementKey, this.handler, adLoader, needPreloaded);
    }

    public AdLoader[] queryLoaders(AdLoader adLoader, boolean needPreloaded) {
        return AdLoaderSelector
                .chooseBestLoaders(this.placementKey, this.handler, adLoader, needPreloaded, false);
    }

    public boolean isCached() {
        // A chain without a handler reports no cache instead of failing.
        return getHandler() != null && getHandler().hasCache(posId);
    }

    /**
     * Returns -1 for an empty chain. A loader that is not in the list gets the list length,
     * because the walk runs to the end. Example: three loaders and an absent one gives 3.
     */
    public int indexOfLoader(AdLoader adLoader) {
        AdLoader current = this.head;
        if (current == null) {
            return -1;
        }
        int index = 0;
        while (current != null && current != adLoader) {
            current = current.getNext();
            index++;
        }
        return index;
    }

    private void handleLoaded(AdLoader adLoader) {
        if (adLoader.dispatched) {
            return;
        }
        adLoader.markDispatched();

        adLoader.dispatched = true;
        onAdLoad(adLoader);
        // The load is tracked with the current time only after the chain has been marked shown;
        // the subclass hook runs either way.
        if (shown) {
            AdEventTracker.getInstance().trackLoad(false, adLoader.getStatisticsAdBean().getAdPosId(),
                    adLoader.getAdType(), adLoader.getStatisticsAdBean().getAdSource(),
                    adLoader.getPositionId(), adLoader.getAdStyle(),
                    adLoader.getStatisticsAdBean().getSessionId(), adLoader.getStatisticsAdBean().getGroupId(), false, System.currentTimeMillis());
        }
    }

    public void handleLoadedAsync(final AdLoader adLoader) {
        MainThreadExecutor.execute(() -> handleLoaded(adLoader), false);
    }

    public void cacheLoader(String key, AdLoader adLoader) {
        this.handler.cacheLoader(key, adLoader);
    }

    /**
     * Gives false when there is no handler or its cache is off. It then peeks at the shared cache
     * slot for this handler's ad type, position and sub-type. A cached loader owned by another
     * handler fills an empty request, or replaces the given loader when it pays more. With nothing
     * cached, the bottom pool can fill an empty request if the position is allowed.
     */
    public boolean tryFill(AdLoader adLoader) {
        XYAdHandler adHandler = this.handler;
        if (adHandler != null) {
            if (!adHandler.isCacheEnabled()) {
                String message = logTag + StringDecoder.decode("");
                return false;
            }
            AdLoader cachedLoader = AdCacheManager.getInstance()
                    .peekCache(this.handler.getAdType(), this.handler.getPositionId(), this.handler.getSubType(), false);
            if (cachedLoader != null) {
                // A cached loader owned by this same handler is never swapped in.
                if (cachedLoader.getHandler() != this.handler) {
                    String message = logTag + StringDecoder.decode("");
                    if (adLoader == null) {
                        AdLoader polledLoader = AdCacheManager.getInstance()
                                .pollCache(this.handler.getAdType(), this.handler.getPositionId(), this.handler.getSubType());
                        if (polledLoader != null) {
                            String pollMessage = logTag + StringDecoder.decode("");
                            traceLog.append(StringDecoder.decode(""));
                            pushLoader(polledLoader);
                            this.filled = true;
                            return true;
                        }
                    } else if (adLoader.getPrice() < cachedLoader.getPrice()) {
                        String replaceMessage = logTag + StringDecoder.decode("");
                        AdLoader polledLoader = AdCacheManager.getInstance()
                                .pollCache(this.handler.getAdType(), this.handler.getPositionId(), this.handler.getSubType());
                        if (polledLoader != null) {
                            this.traceLog.append(StringDecoder.decode(""));
                            // The losing loader is taken out of this chain, stored under this
                            // handler's key and released from its own handler before the cached
                            // one replaces it.
                            removeLoader(adLoader);
                            cacheLoader(this.handlerKey, adLoader);
                            if (adLoader.getHandler() != null) {
                                adLoader.getHandler().releaseLoader(adLoader.getCacheKey(), adLoader);
                            }
                            this.traceLog.append(StringDecoder.decode(""));
                            pushLoader(polledLoader);
                            return true;
                        }
                    }
                } else {
                    String message = logTag + StringDecoder.decode("");
                }
            } else {
                String message = this.logTag + StringDecoder.decode("");
                boolean bottomAvailable = BottomAdPoolManager.getInstance()
                        .isPositionAllowed(this.handler.getPositionId(), ConfigHolder.getPositionConfig(this.handler.getPositionId()));
                // The bottom pool is only used when no loader was passed in.
                if (adLoader == null && bottomAvailable) {
                    String bottomMessage = this.logTag + StringDecoder.decode("");
                    AdLoader bottomLoader = AdCacheManager.getBottomInstance().pollBottom(this.handler.getBottomKey());
                    if (bottomLoader != null) {
                        String filledMessage = this.logTag + StringDecoder.decode("")
                                + bottomLoader.getPositionId() + StringDecoder.decode("")
                                + bottomLoader.getAdId();
                        traceLog.append(StringDecoder.decode(""));
                        pushLoader(bottomLoader);
                        this.filled = true;
                        return true;
                    }
                } else if (!bottomAvailable) {
                    String unavailableMessage = StringDecoder.decode("") + this.handler.getPositionId()
                            + StringDecoder.decode("");
                }
            }
        }
        return false;
    }

    /**
     * Only loaders that are valid and loaded take part. Higher price wins, then higher weight,
     * then higher order, and a full tie keeps the earlier one. Example: A(price 5, weight 1) and
     * B(price 5, weight 2) gives B. A null or empty list gives null.
     */
    public AdLoader selectBestLoader(List<AdLoader> list) {
        AdLoader best = null;
        if (list != null && list.size() != 0) {
            for (AdLoader candidate : list) {
                if (!candidate.isInvalid() && candidate.loadSucceeded && (best == null || best.getPrice() < candidate.getPrice()
                        || best.getPrice() == candidate.getPrice() && (best.getWeight() < candidate.getWeight()
                        || best.getWeight() == candidate.getWeight() && best.getOrder() < candidate.getOrder()))) {
                    best = candidate;
                }
            }
        }
        return best;
    }

    /**
     * Example: prices {a: 4, b: -1, c: 2} count two prices, with maximum 4 from a, total 6 and
     * average 3. The average is then added to the caller's map under a fixed key, so the second
     * loop also builds request info for it. For b the maximum 4 is used instead, and b's info
     * records a as fallback source.
     */
    public void distributePrices(Map<String, Double> prices, AdLoaderChain adLoaderChain) {
        String maxPriceSource = StringDecoder.decode("");
        XYAdHandler.PriceCollector priceCollector = new XYAdHandler.PriceCollector(this.handler);
        AdLoadResult.AdRequestInfo bestRequestInfo;
        double maxPrice;
        double averagePrice;
        Map<String, AdLoadResult.AdRequestInfo> requestInfos;
        if (prices.size() > 0) {
            requestInfos = new HashMap<>();
            double totalPrice = 0.0d;
            maxPrice = 0.0d;
            int priceCount = 0;
            // Negative prices are skipped when finding the highest and the average
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                double price = entry.getValue().doubleValue();
                String key = entry.getKey();
                if (price < 0.0d) {
                    continue;
                }
                priceCount++;
                if (maxPrice < price) {
                    maxPriceSource = key;
                    maxPrice = price;
                }
                totalPrice += price;
            }
            // When no price is positive, the average is 0, which also avoids dividing by a count
            // of zero.
            if (totalPrice > 0.0d) {
                averagePrice = totalPrice / priceCount;
            } else {
                averagePrice = 0.0d;
            }
            prices.put(StringDecoder.decode(""), averagePrice);
            bestRequestInfo = null;

            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                String key = entry.getKey();
                String displayKey;
                if (StringDecoder.decode("").equals(key)) {
                    displayKey = StringDecoder.decode("");
                } else {
                    displayKey = key;
                }
                AdLoadResult.AdRequestInfo requestInfo;
                if (adLoaderChain != null) {
                    boolean priceMissing;
                    double price = entry.getValue().doubleValue();
                    if (price < 0.0d) {
                        priceMissing = true;
                        price = maxPrice;
                    } else {
                        priceMissing = false;
                    }
                    String message = logTag + StringDecoder.decode("") + sourceType
                            + StringDecoder.decode("") + displayKey + StringDecoder.decode("")
                            + price + StringDecoder.decode("");

                    requestInfo = AdLoadResult.createRequestInfo(biddingType, sourceType, priority,
                            price, key);
                    // The first entry seeds the best info, and the entry of the maximum-price
                    // source replaces it.
                    if (bestRequestInfo == null || key.equals(maxPriceSource)) {
                        bestRequestInfo = requestInfo;
                    }

                    if (requestInfo == null) {
                        String failMessage = logTag + StringDecoder.decode("") + sourceType
                                + StringDecoder.decode("") + displayKey
                                + StringDecoder.decode("") + price
                                + StringDecoder.decode("");
                        AdConfigManager.getInstance().onPriceMissing(adLoaderChain.getPlacementKey());
                    } else {
                        requestInfo.maxPrice = maxPrice;
                        requestInfo.averagePrice = averagePrice;
                        requestInfo.maxPriceSource = maxPriceSource;
                        if (priceMissing) {
                            requestInfo.fallbackSource = maxPriceSource;
                        }
                        String resultMessage = logTag + StringDecoder.decode("") + sourceType
                                + StringDecoder.decode("") + displayKey
                                + StringDecoder.decode("") + price
                                + StringDecoder.decode("") + requestInfo.toLogString();
                        priceCollector.add(requestInfo);
                    }
                } else {
                    // Without a chain to report to, each key is still stored, but with a null
                    // value.
                    requestInfo = null;
                }
                requestInfos.put(key, requestInfo);
            }
            // Each loader gets the info matching its source type, or a summary built from maximum,
            // average and top source when none matches.
            if (this.level == 0) {
                AdLoader adLoader = this.head;
                while (adLoader != null) {
                    AdLoadResult.AdRequestInfo loaderRequestInfo = requestInfos.get(adLoader.getSource().getSourceType());
                    if (loaderRequestInfo == null) {
                        loaderRequestInfo = AdLoadResult.AdRequestInfo.create(this.sourceType, maxPrice, averagePrice, maxPriceSource);
                    }
                    adLoader.setPriceInfo(loaderRequestInfo, null);
                    adLoader = adLoader.getNext();
                }
            }
        } else {
            requestInfos = null;
            bestRequestInfo = null;
            maxPrice = 0.0d;
            averagePrice = 0.0d;
        }
        // With no prices at all the map becomes null and the best info below is built from zero
        // maximum and average.
        this.priceMap = requestInfos;
        if (bestRequestInfo == null) {
            bestRequestInfo = AdLoadResult.AdRequestInfo.create(this.sourceType, maxPrice, averagePrice, maxPriceSource);
        }
        if (getHandler() != null) {
            getHandler().setPriceInfo(posId, bestRequestInfo);
        }
        // Walks from the given chain up through its parents, giving each the same map; every
        // PricedAdLoaderChain parent also gets the best request info.
        AdLoaderChain chain = adLoaderChain;
        while (chain != null) {
            chain.priceMap = requestInfos;
            AdLoaderChain parentChain = chain.parent;
            if (parentChain instanceof PricedAdLoaderChain) {
                ((PricedAdLoaderChain) parentChain).bestPriceInfo = bestRequestInfo;
            }
            chain = parentChain;
        }
    }

    /**
     * Returns the first loader that has not finished loading, or null when all have finished or
     * the chain is empty.
     */
    public AdLoader findFirstNotShown() {
        AdLoader found = null;
        for (AdLoader current = this.head; current != null; current = current.getNext()) {

            if (!current.loadFinished) {
                found = current;
                break;
            }
        }

        return found;
    }

    /**
     * True when every loader before the given one has finished and none of them holds an
     * unconsumed successful load. The walk also stops at the list end or at a loader with a higher
     * order than the target. Example: A (order 0) failed and B (order 1) still loading gives false
     * for C (order 2). The chain is expected to be non-empty.
     */
    public boolean isPrefixAvailable(AdLoader adLoader) {
        AdLoader current = this.head;
        while (current != adLoader) {
            if (!current.loadFinished) {
                return false;
            }
            if (current.loadSucceeded && !current.consumed) {
                return false;
            }
            current = current.getNext();
            if (current == null || current.getOrder() > adLoader.getOrder()) {
                break;
            }
        }
        return true;
    }

    public void notifyShown(AdLoader adLoader) {
        getHandler().notifyShown(posId);
    }

    /**
     * Logs position ids from the given loader through last, or to the list end if last is never
     * reached.
     */
    public void appendChain(AdLoader adLoader, AdLoader last) {
        while (adLoader != null) {
            traceLog.append(adLoader.getPositionId());
            traceLog.append(StringDecoder.decode(""));
            if (adLoader != last) {
                adLoader = adLoader.getNext();
            } else {
                adLoader = null;
            }
        }
    }

    /**
     * Null ranks below any loader, and two nulls give 0. Between loaders, price decides first,
     * then weight, then order; at each step 1 means the first value is greater, and -1 covers
     * everything else.
     */
    public int compareLoaders(AdLoader adLoader, AdLoader adLoader2) {
        int result = -1;
        if (adLoader == null || adLoader2 == null) {
            if (adLoader != null && adLoader2 == null) {
                return 1;
            }
            if (adLoader != null || adLoader2 == null) {
                return 0;
            }
            return -1;
        } else if (adLoader.getPrice() != adLoader2.getPrice()) {
            if (adLoader.getPrice() > adLoader2.getPrice()) {
                result = 1;
            }
            return result;
        } else if (adLoader.getWeight() != adLoader2.getWeight()) {
            if (adLoader.getWeight() > adLoader2.getWeight()) {
                result = 1;
            }
            return result;
        } else {
            if (adLoader.getOrder() > adLoader2.getOrder()) {
                result = 1;
            }
            return result;
        }
    }

    public void addObserver(Observer observer) {
    }
}
