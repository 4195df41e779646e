/*
 * Keeps the ad configuration in one shared instance. It holds a product-to-position id table,
 * seeded from a cached map or a bundled asset and then taken over by a server list, along with
 * switch, price, whitelist and per-position settings applied from a fetched or cached
 * AdSourceManager. Two request paths run side by side: startLoad asks ConfigRequester for an
 * AdResult and stamps lastLoadTime, while loadFromServer fetches the AdSourceManager and stamps
 * lastRequestTime. shouldShowAd checks both stamps against a twelve-hour limit and reloads lazily.
 * A read-write lock guards the id tables, and atomic flags track readiness, loading and an
 * in-flight request.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.xiang.yun.major.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton holding the ad configuration: the product-to-position id mappings,
 * the switch settings fetched from the server and the state of their loading.
 * Configuration older than 12 hours is requested again when it is used.
 */
public class AdConfigManager {

    /**
     * Twelve hours: 12*60*60*1000 = 43,200,000 ms, compared against both lastLoadTime and
     * lastRequestTime.
     */
    private static final long CACHE_EXPIRE_MS = 12 * 60 * 60 * 1000L;
    private static final long CHECK_INTERVAL_MS = 5 * 60 * 1000L;

    /**
     * Lookups take the read lock, while the asset loader and the server id callback take the write
     * lock around their updates to the two id maps.
     */
    private final ReadWriteLock configLock = new ReentrantReadWriteLock();
    /**
     * Server ids; as soon as this map has entries, lookups use it instead of assetIdMap.
     */
    private final Map<String, String> productIdMap = new HashMap<>();
    /**
     * Fallback ids from the cache or the bundled asset; cleared once the server map has entries.
     */
    private final Map<String, String> assetIdMap = new HashMap<>();
    /**
     * Snapshots keyed by positionId; applyConfig adds or overwrites entries and nothing here
     * removes them.
     */
    private final Map<Integer, AdSourceManager.AdSourceSnapshot> positionConfigs = new HashMap<>();
    /**
     * Static, so ids marked by markProductRequested stay marked for the life of the process.
     */
    private static final Set<String> markedProductIds = new HashSet<>();

    /**
     * Ad numbers that shouldShowAd accepts without a draw; applyConfig sets an empty list when the
     * config is null.
     */
    public List<String> whiteList;

    private Integer bidType;
    private BigDecimal pricePrimary;
    private BigDecimal priceSecondary;
    private boolean flagOn;
    private boolean forceEnabled;
    private String stringConfig;
    private List<String> adIdList;



    /**
     * -1 before any fetch, which skips the expiry check in shouldShowAd. After a fetch error it is
     * 0, so shouldShowAd refetches only once elapsedRealtime itself exceeds twelve hours.
     */
    private long lastRequestTime = -1;
    /**
     * -1 before any request and 0 after a failed one; refreshIfExpired retries immediately on 0
     * but starts nothing on -1.
     */
    private long lastLoadTime = -1;

    /**
     * Compared with a random draw of 0..98 in shouldShowAd, so 100 lets every draw pass.
     */
    public int randomThreshold = 100;
    /**
     * Raw value; getIntervalCount substitutes 3 for anything below 1.
     */
    public int intervalCount = 3;


    /**
     * Set when an AdSourceManager fetch succeeds; nothing here clears it.
     */
    private final AtomicBoolean readyFlag = new AtomicBoolean(false);

    private final AtomicBoolean loadingFlag = new AtomicBoolean(false);

    /**
     * Lets only one ConfigRequester request run at a time; both of its callbacks clear it.
     */
    private final AtomicBoolean requestingFlag = new AtomicBoolean(false);


    /**
     * Parses the bundled JSON asset into id beans and copies productID to positionId into
     * assetIdMap under the write lock. A missing file or a parse failure leaves the map unchanged.
     */
    private void loadAdIdsFromAssets() {
        String json = ResourceUtils.readAssets2String(StringDecoder.decode(""));
        if (json == null) return;
        List<AdProdID2PosAdIDBean> adIDBeanList = null;
        try {
            adIDBeanList = JSON.parseArray(json, AdProdID2PosAdIDBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adIDBeanList == null) return;
        try {
            configLock.writeLock().lock();
            for (int i = 0; i < adIDBeanList.size(); i++) {
                AdProdID2PosAdIDBean bean = adIDBeanList.get(i);
                assetIdMap.put(bean.productID, bean.positionId);
            }
        } finally {
            configLock.writeLock().unlock();
        }
    }

    public void startLoad() {
        // compareAndSet lets one caller win the race; the others return without effect until a
        // callback clears the flag.
        if (requestingFlag.compareAndSet(false, true)) {
            StringDecoder.decode("");

            StringDecoder.decode("");
            ConfigRequester.getInstance().request(this::onAdResult, this::onLoadError);
        }
    }

    /**
     * Setting lastLoadTime to 0 makes the next refreshIfExpired call start another request right
     * away.
     */
    private void onLoadError(VolleyError error) {
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + error.getMessage();
        requestingFlag.set(false);
        this.lastLoadTime = 0;
    }

    private void onAdResult(AdResult result) {
        if (DebugConfig.isDebug()) {
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + AdResultFormatter.format(result);
        }

        requestingFlag.set(false);
        ConfigHolder.saveAdResult(result);
        // Restarts the twelve-hour window that refreshIfExpired checks.
        lastLoadTime = SystemClock.elapsedRealtime();
    }

    public boolean isReady() {
        return readyFlag.get();
    }

    public boolean isLoading() {
        return loadingFlag.get();
    }

    /**
     * Example: loaded at 1,000 ms and now at 43,201,001 ms gives a difference of 43,200,001, which
     * exceeds the limit, so startLoad runs.
     */
    private void refreshIfExpired() {
        if (lastLoadTime == 0) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            startLoad();
        } else if (lastLoadTime > 0 && (SystemClock.elapsedRealtime() - lastLoadTime) > CACHE_EXPIRE_MS) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            startLoad();
        }
    }


    /**
     * When the cache is empty the asset read is posted to TaskExecutor, so assetIdMap may be
     * filled only after this returns.
     */
    private void loadLocalAdIds() {
        Map<String, String> assetIdMapCache = ConfigHolder.getCachedAssetIds();
        if (assetIdMapCache != null && !assetIdMapCache.isEmpty()) {
            assetIdMap.putAll(assetIdMapCache);
        } else {
            TaskExecutor.post(() -> loadAdIdsFromAssets());
        }
    }

    /**
     * Uses the same map choice as getPositionId: productIdMap when it is non-empty, else
     * assetIdMap.
     */
    public boolean containsProductId(String productId) {
        try {
            configLock.readLock().lock();
            Map<String, String> map = this.assetIdMap;
            if (productIdMap != null && !productIdMap.isEmpty()) {
                map = this.productIdMap;
            }
            return map != null ? map.containsKey(productId) : false;
        } finally {
            configLock.readLock().unlock();
        }
    }

    private void loadBidType() {
        AdSourceIDConfig config = AdSourceConfigCache.getInstance()
                .getConfig(StringDecoder.decode(""));
        if (config != null) {
            bidType = config.bidType;
        }
    }

    /**
     * Loads lazily and retries on each call while still null; returns 1 when no source config
     * supplies a bid type.
     */
    public int getBidType() {
        if (bidType == null) loadBidType();
        return bidType != null ? bidType : 1;
    }

    public AdSourceManager.AdSourceSnapshot getPositionConfig(int positionId) {
        if (positionConfigs.containsKey(positionId)) {
            return positionConfigs.get(positionId);
        }
        // An unknown position yields a copy of a new default snapshot.
        return new AdSourceManager.AdSourceSnapshot().copy();
    }


    /**
     * Refreshes whichever configuration has outlived its window. Whitelisted ad numbers then pass,
     * and any other passes when a random draw falls below randomThreshold.
     */
    public boolean shouldShowAd(String adNo) {
        if (lastRequestTime >= 0 && (SystemClock.elapsedRealtime() - lastRequestTime) > CACHE_EXPIRE_MS) {
            loadFromServer();
        }
        refreshIfExpired();

        if (whiteList != null && whiteList.contains(adNo)) {
            String tag = StatisticsReporter.TAG;
            String message = adNo + StringDecoder.decode("");
            return true;
        }

        // nextInt(99) gives 0..98. With a threshold of 30, draws 0..29 pass, which is 30 of the 99
        // values. A threshold of 99 or more lets every draw pass, and 0 blocks all.
        int result = new Random().nextInt(99);
        System.out.println(result);
        String tag = StatisticsReporter.TAG;
        String message = adNo + StringDecoder.decode("") + randomThreshold;

        if (result < randomThreshold) {
            String tag2 = StatisticsReporter.TAG;
            String message2 = adNo + StringDecoder.decode("");
            return true;
        }

        String tag2 = StatisticsReporter.TAG;
        String message2 = adNo + StringDecoder.decode("");
        return false;
    }

    /**
     * Returns false for an empty adNo and when the switch item's list is null or empty.
     */
    public boolean isInWhiteList(String adNo) {
        if (TextUtils.isEmpty(adNo)) return false;
        if (adIdList != null && adIdList.size() > 0) {
            boolean inList = adIdList.contains(adNo);
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + adNo + StringDecoder.decode("") + inList;
            return inList;
        }
        return false;
    }


    public boolean isFlagOn() {
        return flagOn;
    }

    /** The app's key that a JSON server-side bid carries (the config's bid key). */
    public String getBiddingKey() {
        AdConfig config = AppSdk.getConfig();
        return config == null ? null : config.getBidKey();
    }

    public static boolean isCachedFlagOn() {
        AdSourceManager config = ConfigHolder.getAdSourceManager();
        // False when no cached manager or switch item exists; getCachedPrice returns null in the
        // same case.
        return config != null && config.switchItem != null ? config.switchItem.cachedFlagOn : false;
    }

    public static Double getCachedPrice() {
        AdSourceManager config = ConfigHolder.getAdSourceManager();
        return config != null && config.switchItem != null ? config.switchItem.cachedPrice : null;
    }

    public boolean isSwitchOn() {
        AdSourceManager config = ConfigHolder.getAdSourceManager();
        return config != null && config.switchItem != null ? config.switchItem.switchOn : false;
    }

    /**
     * A local forceEnable call overrides the server value for the rest of the process.
     */
    public boolean isForceEnabled() {
        if (forceEnabled) {
            String tag = StatisticsReporter.TAG;
            StringDecoder.decode("");
            return true;
        }
        AdSourceManager config = ConfigHolder.getAdSourceManager();
        return config != null && config.switchItem != null ? config.switchItem.forceEnabled : false;
    }

    /**
     * Reads the cached manager on every call and returns an empty string only when no manager is
     * cached; getStringConfig3 works the same way.
     */
    public String getStringConfig2() {
        AdSourceManager config = ConfigHolder.getAdSourceManager();
        return config != null ? config.stringConfig2 : "";
    }

    public String getStringConfig3() {
        AdSourceManager config = ConfigHolder.getAdSourceManager();
        return config != null ? config.stringConfig3 : "";
    }

    /**
     * Defaults to 1 until applyConfig parses a server value; the default is stored, so later calls
     * return the same object.
     */
    public BigDecimal getPriceDecimal() {
        if (pricePrimary == null) {
            pricePrimary = BigDecimal.valueOf(1L);
        }
        return pricePrimary;
    }

    public BigDecimal getBidPrice() {
        if (priceSecondary == null) {
            priceSecondary = BigDecimal.valueOf(1L);
        }
        return priceSecondary;
    }

    /**
     * An unknown id, or one mapped to an empty value, returns the input unchanged. For example,
     * with productIdMap holding "a" mapped to "", getPositionId("a") returns "a".
     */
    public String getPositionId(String abstractPositionId) {
        try {
            configLock.readLock().lock();
            Map<String, String> map = this.assetIdMap;
            if (productIdMap != null && !productIdMap.isEmpty()) {
                map = this.productIdMap;
            }
            if (map == null || !map.containsKey(abstractPositionId)) {
                return abstractPositionId;
            } else {
                String result = map.get(abstractPositionId);
                return TextUtils.isEmpty(result) ? abstractPositionId : result;
            }
        } finally {
            configLock.readLock().unlock();
        }
    }

    public void forceEnable() {
        forceEnabled = true;
    }

    /**
     * Seeds the source cache and the id tables. When auto-load is enabled, it schedules the server
     * id fetch 3,000 ms later on the main-thread executor.
     */
    public void init() {
        AdSourceConfigCache.initialize();
        loadLocalAdIds();
        if (AppSdk.getConfig().isAutoLoadEnabled()) {
            AdConfigManager manager = this;
            MainThreadExecutor.postDelayed(() -> manager.loadAdIdMapFromServer(), 3000L);
        }
    }

    public void cleanup() {
    }

    /**
     * With caching enabled, the request is skipped in two cases: 00:00 to 00:10 on devices that
     * DeviceBrandChecker flags, or a stored stamp under two hours old. A skip stamps lastLoadTime,
     * so refreshIfExpired waits another twelve hours. In every other case startLoad runs.
     */
    public void checkAndRefresh() {
        boolean isMatching = false;

        if (ConfigHolder.isCacheEnabled()) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Skip the request between 00:00 and 00:10 on these devices
            if (DeviceBrandChecker.isSpecialDevice() && hour == 0 && minute >= 0 && minute <= 10) {
                isMatching = true;
            }

            if (isMatching) {
                StringDecoder.decode("");
                lastLoadTime = SystemClock.elapsedRealtime();
                return;
            }

            long cachedTime = MmkvProvider.get(StringDecoder.decode(""))
                    .decodeLong(StringDecoder.decode(""));
            // The limit is 2*60*60*1000 = 7,200,000 ms, and a stored value of 0 or less counts as
            // invalid. For example, stored at 10:00 and checked at 11:30 gives 5,400,000 ms, so
            // the request is skipped.
            boolean isCurrentDayAndValid = cachedTime > 0 && (System.currentTimeMillis() - cachedTime) < (2 * 60 * 60 * 1000);

            if (isCurrentDayAndValid) {
                StringDecoder.decode("");
                lastLoadTime = SystemClock.elapsedRealtime();
                return;
            }
        }

        startLoad();
    }

    /**
     * Reports timing with status 0 on success or -1 on error. An empty list returns early, with no
     * report and no map change.
     */
    private void loadAdIdMapFromServer() {

        StatisticsBean statisticsEntity = new StatisticsBean();
        statisticsEntity.setStartTime(SystemClock.uptimeMillis());
        PreLoadRequester.getInstance(AppSdk.getApplicationContext()).preLoad(new ResponseCallback<List<AdProdID2PosAdIDBean>>() {
            @Override
            public void onSuccess(List<AdProdID2PosAdIDBean> beanList) {
                if (beanList.isEmpty()) {
                    return;
                }

                statisticsEntity.setEndTime(SystemClock.uptimeMillis());
                statisticsEntity.setStatus(0);

                StatisticsReporter.report(statisticsEntity);
                try {
                    AdConfigManager.this.configLock.writeLock().lock();
                    // Entries merge into productIdMap rather than replacing it, so ids from
                    // earlier fetches remain. Once the map is non-empty, the asset fallback is
                    // dropped and the map is persisted.
                    for (int i = 0; i < beanList.size(); i++) {
                        AdProdID2PosAdIDBean adIDBean = beanList.get(i);
                        AdConfigManager.this.productIdMap.put(adIDBean.productID, adIDBean.positionId);
                    }
                    if (!AdConfigManager.this.productIdMap.isEmpty()) {
                        AdConfigManager.this.assetIdMap.clear();
                        ConfigHolder.saveProductIdMap(AdConfigManager.this.productIdMap);
                    }
                } finally {
                    AdConfigManager.this.configLock.writeLock().unlock();
                }
            }

            @Override
            public void onError(String err) {
                statisticsEntity.setStatus(-1);
                statisticsEntity.setEndTime(SystemClock.uptimeMillis());
                StatisticsReporter.report(statisticsEntity);
            }
        });
    }

    /**
     * Starts at most one load per product id for the process. An id is ignored if it equals the
     * decoded value, is already marked, or arrives while a request is in flight or the network is
     * down. Ignored ids stay unmarked, so they can trigger a load later.
     */
    public synchronized void markProductRequested(String productId) {
        if (StringDecoder.decode("").equals(productId))  return;
        if (markedProductIds.contains(productId)) {
            return;
        }


        if (requestingFlag.get())  return;

        if (!DeviceInfo.isNetworkAvailable(AppSdk.getApplicationContext())) {
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + productId + StringDecoder.decode("");
            return;
        }
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + productId + StringDecoder.decode("");

        markedProductIds.add(productId);
        startLoad();
    }

    /**
     * Copies the fields into this instance and then posts an AdConfigEvent, even for null. A null
     * config only resets the whitelist to empty and the threshold to 100.
     */
    private void applyConfig(AdSourceManager config) {
        if (config != null) {
            whiteList = config.whiteList;
            randomThreshold = config.randomThreshold != null ? config.randomThreshold : 100;
            if (config.switchItem != null) {
                adIdList = config.switchItem.adIdList;
                flagOn = config.switchItem.flagOn;
            }
            // A malformed price keeps the previous values. If only the second parse fails, only
            // pricePrimary changes.
            try {
                pricePrimary = new BigDecimal(config.pricePrimary);
                priceSecondary = new BigDecimal(config.priceSecondary);
            } catch (Exception e) {

            }

            String productConfig = config.productConfig;
            stringConfig = config.stringConfig;

            // Persists a non-empty product config, resets the source cache, re-initializes
            // platforms and reloads the bid type. Failures in the last two are swallowed, so the
            // rest still applies.
            if (!TextUtils.isEmpty(productConfig)) {
                ConfigHolder.saveProductConfig(productConfig);
                AdSourceConfigCache.reset();
                try {
                    AdPlatformManager.get().initConfiguredPlatforms();
                    loadBidType();
                } catch (Exception e) {
                }
            }
            if (config.snapshots != null && !config.snapshots.isEmpty()) {
                for (AdSourceManager.AdSourceSnapshot config2 : config.snapshots) {
                    positionConfigs.put(config2.positionId, config2);
                }
            }

            AdLoaderHelper.applyConfig(config);
            intervalCount = config.intervalCount;
        } else {
            whiteList = new ArrayList<>();
            randomThreshold = 100;
        }
        EventBus.getDefault().post(new AdConfigEvent(config));
    }

    /**
     * Uses the stored DailyTimer config when it was saved under 1,800,000 ms ago and has a
     * listener; otherwise it falls through to loadFromServer. Here elapsed is true while still
     * inside the window.
     */
    public void loadConfigFromCache() {
        loadingFlag.set(true);
        DailyTimer timer = ConfigHolder.getDailyTimer();
        if (timer != null) {
            long timeDiff = System.currentTimeMillis() - timer.savedTimeMillis;
            boolean elapsed = timeDiff < 30 * 60 * 1000;
            if (elapsed && timer.listener != null) {
                loadingFlag.set(false);
                applyConfig(timer.listener);
                lastRequestTime = SystemClock.elapsedRealtime();
                StringDecoder.decode("");
                return;
            }
        }
        loadingFlag.set(false);

        loadFromServer();
    }

    /**
     * On success it marks ready, applies and persists the config and reports the switch fields. On
     * error it applies whatever ConfigHolder has cached, or the null defaults, and sets
     * lastRequestTime to 0.
     */
    public void loadFromServer() {
        loadingFlag.set(true);
        NetworkClient.getInstance(AppSdk.getApplicationContext()).fetchConfig(new ResponseCallback<AdSourceManager>() {
            @Override
            public void onSuccess(AdSourceManager t) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                readyFlag.set(true);
                loadingFlag.set(false);

                applyConfig(t);
                ConfigHolder.saveConfig(t);
                lastRequestTime = SystemClock.elapsedRealtime();

                AdSourceManager.SwitchItem switchItem = t.switchItem;
                if (switchItem != null) {
                    AdSwitchReporter.report(switchItem.sourceId, switchItem.adType, switchItem.priceKey, switchItem.extra);
                }
            }

            @Override
            public void onError(String err) {
                loadingFlag.set(false);
                AdSourceManager config = ConfigHolder.getAdSourceManager();
                applyConfig(config);
                lastRequestTime = 0;
            }
        });
    }

    public String getStringConfig() {
        return stringConfig;
    }

    public int getIntervalCount() {
        // Example: 0 or -2 become 3, while 5 stays 5.
        return intervalCount < 1 ? 3 : intervalCount;
    }

    /**
     * The JVM creates INSTANCE when the holder class is first initialized, which gives lazy,
     * thread-safe construction.
     */
    public static class SingletonHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();

        private SingletonHolder() {
        }

        public static AdConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private AdConfigManager() {
    }

    /** Whether the ad layer runs in debug mode: the loader chains then take their debug paths. */
    public boolean isDebugEnabled() {
        return DebugConfig.isDebug();
    }

    /** A bidding chain got no price for a source of the position: logged. */
    public void onPriceMissing(String placementKey) {
        Log.w(StatisticsReporter.TAG, "no bid price for " + placementKey);
    }
}
