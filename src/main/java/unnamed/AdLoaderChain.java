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
    public AdLoader head;
    public AdLoader tail;
    public boolean biddingEnabled;
    public Map<String, AdLoadResult.AdRequestInfo> priceMap;
    public boolean shown;
    public AdContext2.Strategy strategy;
    public StringBuffer traceLog;
    public AdLoaderChain parent;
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
        cacheKey = handler.getId() + StringDecoder.decode("");
        loaders = new ArrayList<>();
        debugEnabled = AdConfigManager.getInstance().isDebugEnabled();
        traceLog = new StringBuffer();
        biddingEnabled = adContext2.isBiddingEnabled();
        allowParallel = adContext2.isParallelAllowed();
        sourceType = adContext2.getSourceType();
        biddingType = adContext2.getBiddingType();
        won = false;
    }

    public abstract boolean isSupported();

    public abstract void onParallelLoad(AdLoader adLoader);

    public abstract void release();

    public abstract void startBidding();

    public abstract void showAd(Activity activity, int i);

    public abstract void requestAds();

    public abstract void onAdLoad(AdLoader adLoader);

    public abstract AdLoader getNextLoader(boolean z);

    /** Every loader of this link has finished loading (loaded or failed). */
    public boolean isCompleted() {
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


    public AdExtra getExtra() {
        return null;
    }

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
        if (adLoaderChain.getClass() != this.getClass()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.parent = adLoaderChain;
    }

    public int getLevel() {
        return level;
    }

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

    public void setCallback(AdError2 error) {

        AdFailListener listener = this.callback;
        if (listener == null) {
            return;
        }
        listener.onFail(error);
    }

    public void setLoadTime(long j) {
        this.loadTime = j;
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
        return extra instanceof LoaderPair ? (LoaderPair) extra : new LoaderPair();
    }

    public void clearChain(boolean z) {
        AdLoader adLoader = this.head;
        if (adLoader == null) {
            return;
        }
        if (z) {
            adLoader.releaseAll();
        }
        this.head = null;
    }

    public void releaseLoaders(boolean z) {
        clearChain(z);
    }

    public void loadAsync(final AdLoader adLoader) {
        MainThreadExecutor.execute(() -> startLoading(adLoader), false);
    }

    private void startLoading(AdLoader adLoader) {
        if (adLoader.dispatched) {
            return;
        }
        adLoader.markDispatched();
        adLoader.dispatched = true;
        onParallelLoad(adLoader);
    }

    // ============ 加载器管理（链表操作） ============

    public AdLoader findLoader(String str, int i) {
        return handler.findLoader(str, posId, i);
    }

    public AdLoader pollLoader(boolean z) {
        return fetchLoader(z, false);
    }

    public AdLoader fetchLoader(boolean z, boolean z2) {
        return handler.fetchLoader(z, z2);
    }

    public void finishIfEmpty() {
        if (parent == null) {
            if (checkChainValid()) {
                String message = logTag + StringDecoder.decode("");
                requestAds();
            }
        }
    }

    public boolean checkChainValid() {
        AdLoader adLoader = this.head;
        Set<AdLoader> hashSet = new HashSet<>();
        while (adLoader != null) {
            if (!canLoad(adLoader)) {
                return false;
            }
            // A loader seen twice means the list loops; cut the link and report the chain
            if (hashSet.contains(adLoader)) {

                traceLog.append(StringDecoder.decode(""));
                appendChain(this.head, adLoader);
                traceLog.append(StringDecoder.decode(""));
                AdLoader previous = adLoader.getPrevious();
                if (previous != null) {
                    previous.setNext(null);
                }
                StatisticsReporter.report(1, traceLog.toString());
                adLoader = null;
            } else {
                hashSet.add(adLoader);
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
        if (nextLoader != null && nextLoader == adLoader) {
            return true;
        }
        return false;
    }

    public AdLoader getLoader() {
        return getNextLoader(true);
    }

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
        if (this.head == null) {
            this.head = adLoader;
        } else {
            this.tail.setNext(adLoader);
            adLoader.setPrevious(this.tail);
        }
        this.tail = adLoader;

        adLoader.setChain(this);

        adLoader.setIndex(indexOfLoader(adLoader));
    }

    public void insertLoader(AdLoader adLoader) {
        traceLog.append(StringDecoder.decode("")).append(adLoader.getPositionId()).append(StringDecoder.decode(""))
                .append(adLoader.getOrder()).append(StringDecoder.decode(""));
        if (adLoader == this.head) {
            return;
        }
        traceLog.append(StringDecoder.decode(""));
        logAndRemove(adLoader, false);
        AdLoader adLoader2 = this.head;
        if (adLoader2 != null) {
            adLoader2.setPrevious(adLoader);
            adLoader.setNext(this.head);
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

        adLoader.setIndex(indexOfLoader(adLoader));
    }

    public void removeLoader(AdLoader adLoader) {
        logAndRemove(adLoader, true);
    }

    public void logAndRemove(AdLoader adLoader, boolean z) {
        traceLog.append(StringDecoder.decode("")).append(adLoader.getPositionId()).append(StringDecoder.decode(""))
                .append(adLoader.getOrder()).append(StringDecoder.decode(""));
        unlinkLoader(adLoader, z);
    }

    private void unlinkLoader(AdLoader adLoader, boolean z) {
        if (adLoader == null) {
            return;
        }
        AdLoaderChain owner = adLoader.getChain();
        if (owner == this) {
            AdLoader adLoader2 = this.head;
            if (adLoader != adLoader2) {
                while (true) {
                    if (adLoader2 != null && adLoader2 != adLoader) {
                        adLoader2 = adLoader2.getNext();
                    } else {
                        break;
                    }
                }
                if (adLoader2 == this.head) {
                    adLoader2 = null;
                }
            }
            if (adLoader2 != null) {
                if (adLoader2 == this.head) {
                    this.head = adLoader2.getNext();
                } else if (adLoader2 == this.tail) {
                    AdLoader adLoader3 = adLoader2.getPrevious();
                    this.tail = adLoader3;
                    if (adLoader2.getPrevious() != null) {
                        adLoader2.getPrevious().setNext(null);
                    }
                } else {
                    if (adLoader2.getPrevious() != null) {
                        adLoader2.getPrevious().setNext(adLoader2.getNext());
                    }
                    if (adLoader2.getNext() != null) {
                        adLoader2.getNext().setPrevious(adLoader2.getPrevious());
                    }
                }
                adLoader2.setPrevious(null);
                adLoader2.setNext(null);
            }
            if (z) {
                adLoader.destroy();
                return;
            }
            return;
        } else if (owner != null) {
            owner.unlinkLoader(adLoader, z);
            return;
        } else if (adLoader.getPrevious() != null || adLoader.getNext() != null) {
            this.traceLog.append(StringDecoder.decode(""));
            this.traceLog.append(StringDecoder.decode(""));
        }
    }

    public int countLoaders() {
        AdLoader adLoader = this.head;
        int i = 0;
        while (adLoader != null) {
            adLoader = adLoader.getNext();
            i++;
        }
        return i;
    }

    public AdLoader queryNextLoader(AdLoader adLoader, boolean z) {
        return AdLoaderSelector.selectBestLoader(this.placementKey, this.handler, adLoader, z);
    }

    public AdLoader[] queryLoaders(AdLoader adLoader, boolean z) {
        return AdLoaderSelector
                .chooseBestLoaders(this.placementKey, this.handler, adLoader, z, false);
    }

    public boolean isCached() {
        return getHandler() != null && getHandler().hasCache(posId);
    }

    public int indexOfLoader(AdLoader adLoader) {
        AdLoader adLoader2 = this.head;
        if (adLoader2 == null) {
            return -1;
        }
        int i = 0;
        while (adLoader2 != null && adLoader2 != adLoader) {
            adLoader2 = adLoader2.getNext();
            i++;
        }
        return i;
    }

    private void handleLoaded(AdLoader adLoader) {
        if (adLoader.dispatched) {
            return;
        }
        adLoader.markDispatched();

        adLoader.dispatched = true;
        onAdLoad(adLoader);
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

    public void cacheLoader(String str, AdLoader adLoader) {
        this.handler.cacheLoader(str, adLoader);
    }

    public boolean tryFill(AdLoader adLoader) {
        XYAdHandler adHandler = this.handler;
        if (adHandler != null) {
            boolean cacheEnabled = adHandler.isCacheEnabled();
            if (!cacheEnabled) {
                String message = logTag + StringDecoder.decode("");
                return false;
            }
            AdLoader cachedLoader = AdCacheManager.getInstance()
                    .peekCache(this.handler.getAdType(), this.handler.getPositionId(), this.handler.getSubType(), false);
            if (cachedLoader != null) {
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

    public AdLoader selectBestLoader(List<AdLoader> list) {
        AdLoader adLoader = null;
        if (list != null && list.size() != 0) {
            for (AdLoader next : list) {
                if (!next.isInvalid() && next.loadSucceeded && (adLoader == null || adLoader.getPrice() < next.getPrice()
                        || adLoader.getPrice() == next.getPrice() && (adLoader.getWeight() < next.getWeight()
                        || adLoader.getWeight() == next.getWeight() && adLoader.getOrder() < next.getOrder()))) {
                    adLoader = next;
                }
            }
        }
        return adLoader;
    }

    public void distributePrices(Map<String, Double> map, AdLoaderChain adLoaderChain) {
        String str = StringDecoder.decode("");
        XYAdHandler.PriceCollector priceCollector = new XYAdHandler.PriceCollector(this.handler);
        AdLoadResult.AdRequestInfo adRequestInfo;
        double d;
        double d2;
        Map<String, AdLoadResult.AdRequestInfo> hashMap;
        if (map.size() > 0) {
            hashMap = new HashMap<>();
            double d3 = 0.0d;
            d = 0.0d;
            int i = 0;
            // Negative prices are skipped when finding the highest and the average
            for (Map.Entry<String, Double> next : map.entrySet()) {
                double doubleValue = next.getValue().doubleValue();
                String key = next.getKey();
                if (doubleValue < 0.0d) {
                    continue;
                }
                i++;
                if (d < doubleValue) {
                    str = key;
                    d = doubleValue;
                }
                d3 += doubleValue;
            }
            if (d3 > 0.0d) {
                d2 = d3 / i;
            } else {
                d2 = 0.0d;
            }
            map.put(StringDecoder.decode(""), d2);
            adRequestInfo = null;

            for (Map.Entry<String, Double> next2 : map.entrySet()) {
                String key2 = next2.getKey();
                String displayKey;
                if (StringDecoder.decode("").equals(key2)) {
                    displayKey = StringDecoder.decode("");
                } else {
                    displayKey = key2;
                }
                AdLoadResult.AdRequestInfo adRequestInfo2;
                if (adLoaderChain != null) {
                    boolean z;
                    double doubleValue2 = next2.getValue().doubleValue();
                    if (doubleValue2 < 0.0d) {
                        z = true;
                        doubleValue2 = d;
                    } else {
                        z = false;
                    }
                    String message = logTag + StringDecoder.decode("") + sourceType
                            + StringDecoder.decode("") + displayKey + StringDecoder.decode("")
                            + doubleValue2 + StringDecoder.decode("");

                    adRequestInfo2 = AdLoadResult.createRequestInfo(biddingType, sourceType, priority,
                            doubleValue2, key2);
                    if (adRequestInfo == null || key2.equals(str)) {
                        adRequestInfo = adRequestInfo2;
                    }

                    if (adRequestInfo2 == null) {
                        String failMessage = logTag + StringDecoder.decode("") + sourceType
                                + StringDecoder.decode("") + displayKey
                                + StringDecoder.decode("") + doubleValue2
                                + StringDecoder.decode("");
                        AdConfigManager.getInstance().onPriceMissing(adLoaderChain.getPlacementKey());
                    } else {
                        adRequestInfo2.maxPrice = d;
                        adRequestInfo2.averagePrice = d2;
                        adRequestInfo2.maxPriceSource = str;
                        if (z) {
                            adRequestInfo2.fallbackSource = str;
                        }
                        String resultMessage = logTag + StringDecoder.decode("") + sourceType
                                + StringDecoder.decode("") + displayKey
                                + StringDecoder.decode("") + doubleValue2
                                + StringDecoder.decode("") + adRequestInfo2.toLogString();
                        priceCollector.add(adRequestInfo2);
                    }
                } else {
                    adRequestInfo2 = null;
                }
                hashMap.put(key2, adRequestInfo2);
            }
            if (this.level == 0) {
                AdLoader adLoader = this.head;
                while (adLoader != null) {
                    AdLoadResult.AdRequestInfo adRequestInfo3 = hashMap.get(adLoader.getSource().getSourceType());
                    if (adRequestInfo3 == null) {
                        adRequestInfo3 = AdLoadResult.AdRequestInfo.create(this.sourceType, d, d2, str);
                    }
                    adLoader.setPriceInfo(adRequestInfo3, null);
                    adLoader = adLoader.getNext();
                }
            }
        } else {
            hashMap = null;
            adRequestInfo = null;
            d = 0.0d;
            d2 = 0.0d;
        }
        this.priceMap = hashMap;
        if (adRequestInfo == null) {
            adRequestInfo = AdLoadResult.AdRequestInfo.create(this.sourceType, d, d2, str);
        }
        if (getHandler() != null) {
            getHandler().setPriceInfo(posId, adRequestInfo);
        }
        AdLoaderChain adLoaderChain2 = adLoaderChain;
        while (adLoaderChain2 != null) {
            adLoaderChain2.priceMap = hashMap;
            AdLoaderChain adLoaderChain3 = adLoaderChain2.parent;
            if (adLoaderChain3 instanceof PricedAdLoaderChain) {
                ((PricedAdLoaderChain) adLoaderChain3).bestPriceInfo = adRequestInfo;
            }
            adLoaderChain2 = adLoaderChain3;
        }
    }

    public AdLoader findFirstNotShown() {
        AdLoader adLoader = null;
        for (AdLoader adLoader2 = this.head; adLoader2 != null; adLoader2 = adLoader2.getNext()) {

            if (!adLoader2.loadFinished) {
                adLoader = adLoader2;
                break;
            }
        }

        return adLoader;
    }

    public boolean isPrefixAvailable(AdLoader adLoader) {
        AdLoader adLoader2 = this.head;
        while (adLoader2 != adLoader) {
            if (!adLoader2.loadFinished) {
                return false;
            }
            if (adLoader2.loadSucceeded && !adLoader2.consumed) {
                return false;
            }
            adLoader2 = adLoader2.getNext();
            if (adLoader2 == null || adLoader2.getOrder() > adLoader.getOrder()) {
                break;
            }
        }
        return true;
    }

    public void notifyShown(AdLoader adLoader) {
        getHandler().notifyShown(posId);
    }

    public void appendChain(AdLoader adLoader, AdLoader adLoader2) {
        while (adLoader != null) {
            traceLog.append(adLoader.getPositionId());
            traceLog.append(StringDecoder.decode(""));
            if (adLoader != adLoader2) {
                adLoader = adLoader.getNext();
            } else {
                adLoader = null;
            }
        }
    }

    public int compareLoaders(AdLoader adLoader, AdLoader adLoader2) {
        int i = -1;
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
                i = 1;
            }
            return i;
        } else if (adLoader.getWeight() != adLoader2.getWeight()) {
            if (adLoader.getWeight() > adLoader2.getWeight()) {
                i = 1;
            }
            return i;
        } else {
            if (adLoader.getOrder() > adLoader2.getOrder()) {
                i = 1;
            }
            return i;
        }
    }

    public void addObserver(Observer observer) {
    }
}
