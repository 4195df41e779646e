/*
 * Singleton that keeps ad caches for each position type topped up from a bottom-pool config.
 * refreshPool may first re-fetch the high-eCPM config when the loader reports it expired, then
 * loadPoolIfNeeded builds a list of success items followed by error items and walks it one item at
 * a time. An item is skipped when its type already has enough cached ads or enough requests in
 * flight; otherwise one request starts, and either callback moves on to the rest of the list. When
 * the list runs out, the requesting flag is cleared and a delayed refresh is scheduled if any type
 * is still short.
 */
package unnamed;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.BottomAdPoolConfig;
import com.xiang.yun.major.adcore.ad.data.BottomAdPoolConfig.BottomAdPoolConfigItem;
import com.xiang.yun.major.adcore.ad.data.BottomAdPoolConfig.ErrorPositionConfigItem;
import com.xiang.yun.major.adcore.ad.data.BottomAdPoolConfig.SuccessPositionConfigItem;
import com.xiang.yun.major.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BottomAdPoolManager {
    
    private static final String LOG_TAG = StringDecoder.decode("");
    private static final int DEFAULT_CACHE_COUNT = 2;
    /**
     * Delay in milliseconds before a scheduled retry calls refreshPool again.
     */
    private static final int RETRY_DELAY_MS = 30000;
    
    public static final int MIN_POOL_SIZE = 2;
    
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();
    
    // 状态变量
    private BottomAdPoolConfig poolConfig;
    /**
     * True from the moment a retry is scheduled until its delayed task runs; while set,
     * loadPoolIfNeeded does nothing.
     */
    private boolean delayPending = false;
    /**
     * Retries scheduled in the current run of shortages; reset to zero when no type is short or
     * when the limit is reached.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Position types taken from success items only; retryIfNeeded checks each of them for a
     * shortage.
     */
    private final Set<Integer> adPositionTypes = new HashSet<>();
    /**
     * Limit for retryCounter; starts at 2 and can only grow, through setHighEcpmConfig.
     */
    private int requiredCount = DEFAULT_CACHE_COUNT;
    /**
     * In-flight request count per position type, keyed by the type as a string and guarded by
     * lock.
     */
    private final Map<String, Integer> requestCounts = new HashMap<>();
    /**
     * Set while a pass over the config list runs, so a second loadPoolIfNeeded call cannot start
     * an overlapping pass; cleared only when the list is exhausted.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    
    public static BottomAdPoolManager getInstance() {
        return INSTANCE;
    }
    
    private BottomAdPoolManager() {
        // 私有构造，单例模式
    }
    
    /**
     * When a re-fetch happens, loading waits for it and then proceeds on success and on failure
     * alike, so the pool is filled with whatever config is set by then.
     */
    public void refreshPool() {
        if (shouldUseHighEcpmConfig()) {
            StringDecoder.decode("");
            HighEcpmPositionLoader.getInstance().fetchConfigRemote(
                new ResponseCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                    @Override
                    public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> config) {
                        loadPoolIfNeeded();
                    }
                    
                    @Override
                    public void onFailure(String errorMsg) {
                        loadPoolIfNeeded();
                    }
                }
            );
            return;
        }
        loadPoolIfNeeded();
    }
    
    // ==================== 配置检查方法 ====================
    
    private boolean shouldUseHighEcpmConfig() {
        // True when the loader reports the stored high-eCPM config as expired, which sends
        // refreshPool through a remote fetch first.
        HighEcpmPositionConfigBean config = ConfigHolder.getHighEcpmConfig();
        return HighEcpmPositionLoader.getInstance().isConfigExpired(config);
    }
    
    public boolean isPositionAllowed(String adId, PositionConfigBean configBean) {
        return isPositionTypeAllowed(adId, configBean);
    }
    
    /**
     * Returns true when there is no config bean, no source manager or an empty source list, and
     * also when no source matches the bean's position type; otherwise the first source with a
     * matching type decides.
     */
    private boolean isPositionTypeAllowed(String adId, PositionConfigBean configBean) {
        AdSourceManager sourceManager = ConfigHolder.getAdSourceManager();
        if (configBean == null || sourceManager == null || sourceManager.sources == null 
                || sourceManager.sources.size() == 0) {
            StringDecoder.decode("");
            return true;
        }
        
        logSourcesConfig(sourceManager);
        
        int positionType = configBean.getAdPositionType();
        
        for (AdSourceManager.SourceItem source : sourceManager.sources) {
            if (positionType == source.positionType) {
                return checkAllowedPools(adId, positionType, source);
            }
        }
        
        String msg = StringDecoder.decode("") + positionType + StringDecoder.decode("");
        return true;
    }
    
    private void logSourcesConfig(AdSourceManager sourceManager) {
        if (AppSdk.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            for (AdSourceManager.SourceItem source : sourceManager.sources) {
                builder.append(StringDecoder.decode(""));
                builder.append(source.positionType);
                builder.append(StringDecoder.decode(""));
                
                List<String> allowedPools = source.allowedPools;
                if (allowedPools != null) {
                    for (String id : allowedPools) {
                        builder.append(id).append(StringDecoder.decode(""));
                    }
                }
                builder.append(StringDecoder.decode(""));
            }
            builder.toString();
        }
    }
    
    private boolean checkAllowedPools(String adId, int positionType, AdSourceManager.SourceItem source) {
        // A null or empty allowed list yields true; otherwise the result is true exactly when adId
        // is not in the list.
        List<String> allowedPools = source.allowedPools;
        if (allowedPools == null || allowedPools.isEmpty()) {
            String msg = StringDecoder.decode("") + positionType + StringDecoder.decode("");
            return true;
        }
        
        boolean disallowed = !source.allowedPools.contains(adId);
        String msg = StringDecoder.decode("") + adId + StringDecoder.decode("") + positionType 
                + StringDecoder.decode("") + disallowed;
        return disallowed;
    }
    
    // ==================== 主要加载逻辑 ====================
    
    public void loadPoolIfNeeded() {
        // The guards run in order: no config, a pass already running, or a pending retry each
        // return without loading anything.
        if (poolConfig == null) {
            StringDecoder.decode("");
            return;
        }
        
        if (isRequesting()) {
            StringDecoder.decode("");
            return;
        }
        
        if (isDelayPending()) {
            StringDecoder.decode("");
            return;
        }
        
        List<BottomAdPoolConfigItem> adPoolConfigs = buildItemList(poolConfig);
        if (adPoolConfigs.isEmpty()) {
            StringDecoder.decode("");
            return;
        }
        
        loadAds(adPoolConfigs);
    }
    
    /**
     * Called once to start a pass and again after each skip and each ad callback, so it recurses
     * through the list; an empty list ends the pass, and this is the only place the requesting
     * flag is cleared.
     */
    private void loadAds(List<BottomAdPoolConfigItem> adPoolConfigs) {
        if (adPoolConfigs == null || adPoolConfigs.isEmpty()) {
            requesting.set(false);
            StringDecoder.decode("");
            retryIfNeeded();
            return;
        }
        
        requesting.set(true);
        requestFirstAd(adPoolConfigs);
    }
    
    /**
     * Always handles the head of the list. Example: a type with minimum 3 and 3 ads cached is
     * skipped, as is one with 1 cached but 3 requests in flight; the head is then removed and the
     * rest processed.
     */
    private void requestFirstAd(List<BottomAdPoolConfigItem> adPoolConfigs) {
        BottomAdPoolConfigItem configItem = adPoolConfigs.get(0);
        int phalanxType = configItem.getAdPositionType();
        String poolId = configItem.getAdPoolId();
        
        String logMsg = StringDecoder.decode("") + poolId + StringDecoder.decode("") + phalanxType;
        
        // 检查缓存是否足够
        String phalanxTypeStr = String.valueOf(phalanxType);
        boolean needMoreAds = needsMoreAds(phalanxType);
        if (!needMoreAds || isRequestLimitReached(phalanxTypeStr, phalanxType)) {
            logSkipRequest(needMoreAds, poolId, phalanxType);
            adPoolConfigs.remove(configItem);
            loadAds(adPoolConfigs);
            return;
        }
        
        // The count is raised before the request starts so the limit check above sees this request
        // while it is in flight; both callbacks lower it again.
        incrementRequestCount(phalanxTypeStr);
        
        // 执行广告请求
        executeAdRequest(configItem, adPoolConfigs, phalanxTypeStr, poolId, phalanxType);
    }
    
    /**
     * Success and failure are handled the same way: each lowers the in-flight count and continues
     * with the shared list.
     */
    private void executeAdRequest(BottomAdPoolConfigItem configItem, 
                                  List<BottomAdPoolConfigItem> adPoolConfigs,
                                  String phalanxTypeStr, String poolId, int phalanxType) {
        XYAdRequest xyAdRequest = new XYAdRequest(poolId);
        
        XYAdHandler adHandler = new XYAdHandler(AppSdk.getApplicationContext(), 
                xyAdRequest, new AdInfo2(), new AdListener2() {
            @Override
            public void onAdFailed(String errorMsg) {
                super.onAdFailed(errorMsg);
                decrementRequestCount(phalanxTypeStr);
                StringDecoder.decode("");
                String msg = StringDecoder.decode("") + poolId + StringDecoder.decode("") + phalanxType;
                loadAds(adPoolConfigs);
            }
            
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                decrementRequestCount(phalanxTypeStr);
                StringDecoder.decode("");
                String msg = StringDecoder.decode("") + poolId + StringDecoder.decode("") + phalanxType;
                loadAds(adPoolConfigs);
            }
        });
        adHandler.load(new AdLoadParam(configItem));
        // The item leaves the shared list only after load has been started; the callbacks continue
        // with that same list object.
        adPoolConfigs.remove(configItem);
        String msg = StringDecoder.decode("") + poolId + StringDecoder.decode("") + phalanxType;
    }
    
    private void logSkipRequest(boolean needMoreAds, String poolId, int phalanxType) {
        String reason = StringDecoder.decode(!needMoreAds ? "" : "");
        String msg = StringDecoder.decode("") + reason 
                + StringDecoder.decode("") + poolId + StringDecoder.decode("") + phalanxType;
    }
    
    // ==================== 重试逻辑 ====================
    
    private void retryIfNeeded() {
        StringDecoder.decode("");
        
        // Every collected type is checked with no early exit, so needRetry is true if at least one
        // type has fewer cached ads than its minimum.
        boolean needRetry = false;
        Iterator<Integer> iterator = adPositionTypes.iterator();
        while (iterator.hasNext()) {
            Integer phalanxType = iterator.next();
            if (needsMoreAds(phalanxType)) {
                needRetry = true;
            }
        }
        
        if (needRetry) {
            scheduleRetry();
        } else {
            StringDecoder.decode("");
            retryCounter.set(0);
        }
    }
    
    /**
     * Example with requiredCount 2: the first shortage raises the counter to 1 and schedules a
     * refresh; if a type is still short after that pass, the counter reaches 2 and is reset, and
     * no refresh is scheduled, so at most requiredCount minus one retries run in a row.
     */
    private void scheduleRetry() {
        int retryCount = retryCounter.incrementAndGet();
        
        if (retryCount >= requiredCount) {
            String msg = StringDecoder.decode("") + requiredCount + StringDecoder.decode("");
            retryCounter.set(0);
            return;
        }
        
        scheduleReset(RETRY_DELAY_MS);
        String logMsg = StringDecoder.decode("") + retryCount + StringDecoder.decode("") + requiredCount;
    }
    
    /**
     * The flag is set before posting so loadPoolIfNeeded is blocked during the wait; the task
     * clears it before calling refreshPool, which would otherwise stop at the pending-retry guard.
     */
    private void scheduleReset(final long delayMills) {
        delayPending = true;
        MainThreadExecutor.postDelayed(() -> {
            delayPending = false;
            StringDecoder.decode("");
            refreshPool();
        }, delayMills);
        
        String logMsg = StringDecoder.decode("") + delayMills / 1000 + StringDecoder.decode("");
    }
    
    // ==================== 数据管理辅助方法 ====================
    
    private List<BottomAdPoolConfigItem> buildItemList(BottomAdPoolConfig config) {
        // Success items come first, so they are requested before error items; the list is consumed
        // by removals as the pass goes on.
        List<BottomAdPoolConfigItem> items = new LinkedList<>();
        List<SuccessPositionConfigItem> successConfigs = config.poolConfigs;
        if (successConfigs != null && !successConfigs.isEmpty()) {
            items.addAll(successConfigs);
        }
        List<ErrorPositionConfigItem> errorConfigs = config.errorPoolConfigs;
        if (errorConfigs != null && !errorConfigs.isEmpty()) {
            items.addAll(errorConfigs);
        }
        return items;
    }
    
    /**
     * A null config is ignored and leaves the previous one in place; otherwise the position types
     * are rebuilt from it.
     */
    public void setPoolConfig(BottomAdPoolConfig config) {
        if (config == null) {
            return;
        }
        this.poolConfig = config;
        StringDecoder.decode("");
        collectPositionTypes(config);
    }
    
    /**
     * Replaces the pool config with one built from the bean's success and error lists, then raises
     * requiredCount to at least each type's minimum plus 2. Example: minimums 1 and 3 give max(2,
     * 3, 5) = 5, and the value is never lowered by a later config with smaller minimums.
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean config) {
        if (config == null) {
            return;
        }
        this.poolConfig = new BottomAdPoolConfig(config.bottomAdPoolConfigs, config.errorBottomAdPoolConfigs);
        StringDecoder.decode("");
        collectPositionTypes(poolConfig);
        for (Integer phalanxType : adPositionTypes) {
            int count = getMinCacheCount(phalanxType);
            requiredCount = Math.max(requiredCount, count + DEFAULT_CACHE_COUNT);
        }
    }
    
    /**
     * The set is cleared first, so a config with no success items leaves it empty and
     * retryIfNeeded then finds no shortage.
     */
    private void collectPositionTypes(BottomAdPoolConfig config) {
        List<SuccessPositionConfigItem> successConfigs = config.poolConfigs;
        adPositionTypes.clear();
        if (successConfigs == null) {
            return;
        }
        for (PositionConfigBean positionConfig : successConfigs) {
            int positionType = positionConfig.getAdPositionType();
            adPositionTypes.add(positionType);
            String msg = StringDecoder.decode("") + positionType;
        }
    }
    
    // ==================== 缓存相关私有方法 ====================
    
    private boolean needsMoreAds(int type) {
        // A type needs ads only while its cached count is strictly below the configured minimum,
        // so a cache already at the minimum is skipped.
        int currentCount = getCachedCount(type);
        int count = getMinCacheCount(type);
        boolean needs = currentCount < count;
        String msg = StringDecoder.decode("") + type
                + StringDecoder.decode("") + currentCount
                + StringDecoder.decode("") + count
                + StringDecoder.decode("") + needs;
        return needs;
    }
    
    private boolean isRequesting() {
        return requesting.get();
    }
    
    private boolean isDelayPending() {
        return delayPending;
    }
    
    private int getCachedCount(int type) {
        return AdCacheManager.getDefaultAdStrategy().getCount(String.valueOf(type), false);
    }
    
    /**
     * Returns minCacheAdCount of the first success item with the given type; a type found only
     * among error items, or in neither list, gets 0. Success items are searched first, so they win
     * over an error item of the same type.
     */
    private int getMinCacheCount(int type) {
        if (poolConfig != null && poolConfig.poolConfigs != null) {
            Iterator<SuccessPositionConfigItem> iterator = poolConfig.poolConfigs.iterator();
            while (iterator.hasNext()) {
                SuccessPositionConfigItem item = iterator.next();
                if (type == item.getAdPositionType()) {
                    int minCount = item.minCacheAdCount;
                    String msg = StringDecoder.decode("") + type
                            + StringDecoder.decode("") + minCount;
                    return minCount;
                }
            }
        }
        if (poolConfig != null && poolConfig.errorPoolConfigs != null) {
            Iterator<ErrorPositionConfigItem> it = poolConfig.errorPoolConfigs.iterator();
            while (it.hasNext()) {
                ErrorPositionConfigItem item = it.next();
                if (type == item.getAdPositionType()) {
                    String msg = StringDecoder.decode("") + item.getAdPoolId()
                            + StringDecoder.decode("") + item.errorMsg 
                            + StringDecoder.decode("");
                    return 0;
                }
            }
        }
        String msg = StringDecoder.decode("") + type + StringDecoder.decode("");
        return 0;
    }
    
    // ==================== 请求计数管理 ====================
    
    private boolean isRequestLimitReached(String key, int phalanxType) {
        // The limit reuses the type's minimum cache count: with a minimum of 2, two requests in
        // flight block a third, and a type with minimum 0 is always at its limit.
        try {
            lock.readLock().lock();
            Integer requestCount = requestCounts.get(key);
            return (requestCount != null ? requestCount : 0) >= getMinCacheCount(phalanxType);
        } finally {
            lock.readLock().unlock();
        }
    }
    
    private void incrementRequestCount(String key) {
        lock.writeLock().lock();
        try {
            Integer count = requestCounts.get(key);
            int newCount = (count != null ? count + 1 : 1);
            requestCounts.put(key, newCount);
        } finally {
            lock.writeLock().unlock();
        }
    }
    
    private void decrementRequestCount(String key) {
        lock.writeLock().lock();
        try {
            // Clamped at zero, so an extra decrement cannot make the count negative.
            int newCount = Math.max(0, requestCounts.get(key) - 1);
            requestCounts.put(key, newCount);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
