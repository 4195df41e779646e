/*
 * Keeps a singleton loader that prefetches ad positions listed in a high-eCPM configuration and
 * then refills them on a delay. Configuration comes from fetchConfig, which reuses the stored
 * config unless it is missing or twelve hours have passed since the last successful remote pull,
 * or from fetchConfigRemote, which always asks the server. Both fall back to the stored config on
 * failure and flatten it through collectItems. refreshPositions turns the result into the
 * pendingItems queue and starts up to a limit of loads; each finished queued load starts the next
 * queued item, and regular warm-up begins once the queue is empty. Finished loads also go through
 * scheduleLoad, which waits a delay that grows with the position's retry count and reloads that
 * position through loadPosition until its cache reports full. The loadedPositions set marks
 * positions with a load in flight so that a second load of the same position is skipped, and
 * listeners get an event for each successful load.
 */
package unnamed;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 高价广告位加载器
 *
 */
public final class HighEcpmPositionLoader {
    private static final String logTag = StringDecoder.decode("");

    // 高价位广告位 配置数据缓存列表
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();

    // 正在加载的广告位（flag）
    private final Set<String> loadedPositions = new HashSet<>();
    // 记录重试次数
    private final Map<String, Integer> retryCounts = new HashMap<>();
    // 已安排延迟重试的广告位
    private final Set<String> loadingPositions = Collections.synchronizedSet(new HashSet<>());
    // flag保护锁
    private final ReadWriteLock loadedLock = new ReentrantReadWriteLock();
    // 配置更新请求的开始时间
    private long requestStartTime;
    // 配置可用（拉取完成或使用缓存）的时间
    private long lastLoadTime;
    // 上一次配置更新的时间
    private long lastConfigTime;
    // 配置更新最小时间间隔(12小时)
    private static final long MIN_UPDATE_INTERVAL = 12 * 60 * 60 * 1000L;
    // 外层的监听器
    private final List<AdLoadListener<AdLoadEvent>> listeners = new ArrayList<>();
    // 计算重试间隔（随重试次数按对数增长）
    public static int computeRetryDelay(int retryCount) {
        // Returns milliseconds: the log-shaped curve is evaluated in seconds, scaled by 1000 and
        // truncated to int. For retryCount 0, ln(34 × 0.56155) ≈ 2.9493, and 71.45 × 2.9493 −
        // 180.0 ≈ 30.73 s, about 30730 ms. For retryCount 1 it is about 32800 ms, and for
        // retryCount 10 about 49150 ms, so each extra retry adds less delay than the one before.
        return (int) ((71.45003445257866 * Math.log((double) (retryCount + 34) * 0.5615468709932208) - 179.9974132387273) * 1000);
    }
    /**
     * 预加载高价位广告位
     * @param limit 加载几条
     */
    public void refreshPositions(int limit) {
        StringDecoder.decode("");
        // Uses the cache-aware fetch, so a stored config younger than twelve hours is reused
        // without a network call.
        fetchConfig(new ResponseCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                // Replaces the queue rather than merging into it. The list always comes from
                // collectItems, which builds a new ArrayList, so loadPendingItems and loadItem may
                // remove from it.
                pendingItems = items;
                loadPendingItems(limit);
            }
            @Override
            public void onFailure(String errorMsg) {
                // On failure nothing is queued and no warm-up starts, unlike the empty-config path
                // in loadPendingItems.
                StringDecoder.decode("");
                String errorLog = StringDecoder.decode("") + errorMsg;
            }
        });
    }

    // 不论本地缓存是否过期，都从服务端拉取高价位配置
    public void fetchConfigRemote(ResponseCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // Stamped before the request and later passed to every handler.load; a later fetch
        // overwrites it for all loads started afterwards.
        requestStartTime = System.currentTimeMillis();

        // Read before the request so the failure branch can still fall back to it.
        HighEcpmPositionConfigBean cachedConfig = ConfigHolder.getHighEcpmConfig();
        PreLoadRequester.getInstance(AppSdk.getApplicationContext()).requestHighEcpmConfig(new ResponseCallback<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean config) {
                // Only a successful remote pull advances lastConfigTime, and isConfigExpired
                // measures the twelve-hour window from that value.
                lastConfigTime = System.currentTimeMillis();
                lastLoadTime = System.currentTimeMillis();
                BottomAdPoolManager.getInstance().setHighEcpmConfig(config);

                List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectItems(config);
                callback.onSuccess(items);
                // The config is persisted only after the callback returns, so an exception thrown
                // from the callback skips saveHighEcpmConfig.
                ConfigHolder.saveHighEcpmConfig(config);
            }

            @Override
            public void onFailure(String errMsg) {
                // A failure stamps lastLoadTime but not lastConfigTime, so the next fetchConfig
                // call asks the server again instead of trusting the cache.
                lastLoadTime = System.currentTimeMillis();

                StatisticsEvent event = new StatisticsEvent();
                event.tag = StringDecoder.decode("");
                event.message = errMsg;
                StatisticsReporter.report(event);

                // With a stored config the caller still gets onSuccess, so a network failure does
                // not reach callers if some config was saved earlier. Only when no config is
                // stored does onFailure reach them.
                if (cachedConfig != null) {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    BottomAdPoolManager.getInstance().setHighEcpmConfig(cachedConfig);
                    List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectItems(cachedConfig);
                    callback.onSuccess(items);
                } else {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    callback.onFailure(errMsg);
                }
            }
        });
    }
    /** 是否超过最小拉取间隔，或本地没有配置 */
    public boolean isConfigExpired(HighEcpmPositionConfigBean config) {
        // lastConfigTime starts at 0, so the first check after the instance is created is always
        // expired. A null config counts as expired whatever the time, so the cache branch of
        // fetchConfig never hands null to collectItems.
        return (System.currentTimeMillis() - lastConfigTime) > MIN_UPDATE_INTERVAL || config == null;
    }

    /**
     * 获取单例实例
     */
    public static HighEcpmPositionLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 单例持有类，用于实现懒加载单例模式
     */
    public static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first initialized, which the JVM does
         * once and under its own lock.
         */
        private static final HighEcpmPositionLoader INSTANCE = new HighEcpmPositionLoader();
        public static HighEcpmPositionLoader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 拉取高价位配置，未过期时直接使用本地缓存
     */
    private void fetchConfig(ResponseCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        requestStartTime = System.currentTimeMillis();

        HighEcpmPositionConfigBean cachedConfig = ConfigHolder.getHighEcpmConfig();
        // The cache branch runs only when the stored config is non-null and the last successful
        // remote pull was within twelve hours; the remote branch mirrors fetchConfigRemote without
        // the extra decode calls.
        boolean isExpired = isConfigExpired(cachedConfig);
        if (!isExpired) {
            // lastLoadTime is refreshed even when the cache is used, so handler.load receives the
            // time the config became usable, not the time it was pulled.
            lastLoadTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().setHighEcpmConfig(cachedConfig);
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectItems(cachedConfig);
            callback.onSuccess(items);
        } else {
            PreLoadRequester.getInstance(AppSdk.getApplicationContext()).requestHighEcpmConfig(new ResponseCallback<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean config) {
                    lastConfigTime = System.currentTimeMillis();
                    lastLoadTime = System.currentTimeMillis();
                    BottomAdPoolManager.getInstance().setHighEcpmConfig(config);

                    List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectItems(config);
                    callback.onSuccess(items);
                    ConfigHolder.saveHighEcpmConfig(config);
                }

                @Override
                public void onFailure(String errMsg) {
                    lastLoadTime = System.currentTimeMillis();

                    StatisticsEvent event = new StatisticsEvent();
                    event.tag = StringDecoder.decode("");
                    event.message = errMsg;
                    StatisticsReporter.report(event);

                    // Falls back to the config read before the request and delivers it as a
                    // success.
                    if (cachedConfig != null) {
                        BottomAdPoolManager.getInstance().setHighEcpmConfig(cachedConfig);
                        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectItems(cachedConfig);
                        callback.onSuccess(items);
                    } else {
                        callback.onFailure(errMsg);
                    }
                }
            });
        }
    }

    /**
     * Flattens the config into one new list with success pool items first and error pool items
     * after, so the queue order and the first-match searches favour success entries for the same
     * position type. Null or empty sublists are skipped, so the result may be empty, which callers
     * treat as no config. The config itself must be non-null.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean config) {
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successConfigs = config.poolConfigs;
        if (successConfigs != null && !successConfigs.isEmpty()) {
            items.addAll(successConfigs);
        }
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorConfigs = config.errorPoolConfigs;
        if (errorConfigs != null && !errorConfigs.isEmpty()) {
            items.addAll(errorConfigs);
        }
        return items;
    }


    /**
     * 从服务端拉取配置后加载指定广告位
     */
    public void loadPositionById(String positionId) {
        String startLog = StringDecoder.decode("") + positionId;
        // Always pulls from the server, unlike loadPosition, and does not check whether preloading
        // has started.
        fetchConfigRemote(new ResponseCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                if (items == null || items.isEmpty()) {
                    StringDecoder.decode("");
                    String errorLog = StringDecoder.decode("") + positionId + StringDecoder.decode("");
                    return;
                }
                // Ids are compared with the decimal string of getAdPositionType, so "12" matches
                // type 12 but "012" does not; only the first match is loaded.
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                    String itemPositionId = String.valueOf(item.getAdPositionType());
                    if (positionId.equals(itemPositionId)) {
                        // Goes through loadDirectItem, which never touches pendingItems.
                        loadItemOf(HighEcpmPositionLoader.this, item);
                        return;
                    }
                }
                StringDecoder.decode("");
                String notFoundLog = StringDecoder.decode("") + positionId + StringDecoder.decode("");
            }
            @Override
            public void onFailure(String errorMsg) {
                StringDecoder.decode("");
                String errorLog = StringDecoder.decode("") + errorMsg;
            }
        });
    }

    /**
     * Loads one item outside the pending queue. It skips the item if the position already has a
     * load in flight, and marks the position after starting the load. On either outcome it clears
     * the mark and asks scheduleLoad for another round. Unlike loadItem, it passes a null info
     * object, sets no request tag and never advances the queue.
     */
    private void loadDirectItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String positionId = String.valueOf(item.getAdPositionType());
        String adPoolId = item.getAdPoolId();
        XYAdRequest request = new XYAdRequest(adPoolId);

        if (isLoaded(positionId)) {
            String logMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("") + adPoolId;
            return;
        }

        final XYAdHandler handler = new XYAdHandler(AppSdk.getApplicationContext(), request, null);
        AdListener2 adListener = new AdListener2() {
            @Override
            public void onAdLoaded() {
                StringDecoder.decode("");
                String logMsg = StringDecoder.decode("") + adPoolId;
                // The mark is cleared first so that any later load of this position, including the
                // one scheduleLoad runs, passes the isLoaded check.
                removeLoadedOf(HighEcpmPositionLoader.this, positionId);
                dispatchEvent(HighEcpmPositionLoader.this, handler.getAdResult(), item.getAdPositionType());
                // A success also schedules another load; the cycle stops only once the position's
                // cache reports full.
                requestLoad(HighEcpmPositionLoader.this, positionId);   // 加载下一个
            }

            @Override
            public void onAdFailed(String errMsg) {
                StringDecoder.decode("");
                String logMsg = StringDecoder.decode("") + adPoolId;

                removeLoadedOf(HighEcpmPositionLoader.this, positionId);
                // Failures reschedule too, with a growing delay, because nothing in this class
                // lowers an existing retry count.
                requestLoad(HighEcpmPositionLoader.this, positionId);
            }
        };
        handler.setAdListener(adListener);
        String logMsg = StringDecoder.decode("") + adPoolId;
        handler.load(item, requestStartTime, lastLoadTime);
        // The in-flight mark is set only after load has been called.
        addLoaded(positionId);
    }
    public void loadPosition(String positionId) {
        // Does nothing until AdPreloadManager reports that it has started. A delayed retry that
        // fires earlier is therefore dropped, and no new schedule is made.
        if (!AdPreloadManager.getInstance().isStarted()) {
            String warningLogMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("");
            return;
        }
        String startLogMsg = StringDecoder.decode("") + positionId;
        // Uses the cache-aware fetch, so retries normally reuse the stored config and reach the
        // server only when it is missing or twelve hours old.
        fetchConfig(new ResponseCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                if (items == null || items.isEmpty()) {
                    StringDecoder.decode("");
                    String noConfigLogMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("");
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                    String itemPositionId = String.valueOf(item.getAdPositionType());
                    if (positionId.equals(itemPositionId)) {
                        loadItemOf(HighEcpmPositionLoader.this, item);
                        return;
                    }
                }
                StringDecoder.decode("");
                String noItemLogMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("");
            }
            @Override
            public void onFailure(String errorMsg) {
                StringDecoder.decode("");
                String errorLogMsg = StringDecoder.decode("") + errorMsg;
            }
        });
    }

    /**
     * 取出第一个待加载广告位，开始加载；没有则启动常规预加载
     */
    private void loadFirstPending() {
        // Always takes index 0, because loadItem removes every item it handles on both the skip
        // path and the load path, so the head is the next unhandled item.
        if (!pendingItems.isEmpty()) {
            loadItem(pendingItems.get(0));
        } else {
            StringDecoder.decode("");
            // An empty queue here starts regular warm-up; because this runs once per finishing
            // queued load, startWarmUp may be called several times.
            AdPreloadManager.getInstance().startWarmUp();
        }
    }


    /**
     * Runs once per refresh. It prunes full positions and starts at most limit loads; later items
     * start one by one as earlier loads finish through loadFirstPending.
     */
    private void loadPendingItems(int limit) {
        // 若请求来的待加载数据为null/空，直接启动常规预加载
        if (pendingItems == null || pendingItems.isEmpty()) {
            StringDecoder.decode("");
            AdPreloadManager.getInstance().startWarmUp();
            return;
        }

        // 首先移除缓存已满的广告位
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> loadedItems = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
            // A position is judged full by the cache strategy, keyed by the decimal type string.
            // Full items are collected first and removed afterwards, because removing from an
            // ArrayList inside a for-each loop throws ConcurrentModificationException.
            if (AdCacheManager.getDefaultLoaderStrategy().isCacheFull(String.valueOf(item.getAdPositionType()))) {
                loadedItems.add(item);
            }
        }
        pendingItems.removeAll(loadedItems);

        // 全部被移除时，直接启动常规预加载
        if (pendingItems.isEmpty()) {
            StringDecoder.decode("");
            AdPreloadManager.getInstance().startWarmUp();
            return;
        }

        // 按照预加载数量，循环触发加载
        int needLoadSize = pendingItems.size() < limit ? pendingItems.size() : limit;
        for (int i = 0; i < needLoadSize; i++) {
            // Needed because a skipped item in loadItem removes itself and starts the next head at
            // once, so one iteration can use up more than one item and the queue can run dry
            // before the count does.
            if (pendingItems.isEmpty()) {
                break;
            }
            loadItem(pendingItems.get(0));
        }
    }


    /**
     * 加载单个广告位
     */
    private void loadItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String positionId = String.valueOf(item.getAdPositionType());
        String adPoolId = item.getAdPoolId();

        // 当前位置广告正在加载，直接跳过
        if (isLoaded(positionId)) {
            String logMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("") + adPoolId;
            // An in-flight duplicate is dropped from the queue rather than retried, and the next
            // head starts at once so the slot is not wasted.
            pendingItems.remove(item);
            loadFirstPending();
            return;
        }

        // 未加载，触发加载
        XYAdRequest request = new XYAdRequest(adPoolId);
        // Unlike loadDirectItem, the handler gets a fresh AdInfo2 and a request tag built from the
        // pool id.
        final XYAdHandler handler = new XYAdHandler(AppSdk.getApplicationContext(), request, new AdInfo2());
        // 添加广告加载监听
        AdListener2 adListener = new AdListener2() {
            @Override
            public void onAdLoaded() {
                StringDecoder.decode("");
                String logMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("") + adPoolId;
                // The queue advances before this position's mark is cleared, so if the next item
                // has the same position type, it is skipped as in flight and dropped.
                proceedToNext(HighEcpmPositionLoader.this);

                removeLoadedOf(HighEcpmPositionLoader.this, positionId);
                dispatchEvent(HighEcpmPositionLoader.this, handler.getAdResult(), item.getAdPositionType());
                requestLoad(HighEcpmPositionLoader.this, positionId);   // 加载下一个
            }

            @Override
            public void onAdFailed(String errMsg) {
                StringDecoder.decode("");
                String logMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("") + adPoolId;
                proceedToNext(HighEcpmPositionLoader.this);

                removeLoadedOf(HighEcpmPositionLoader.this, positionId);

                // A failed queued load is rescheduled only when the item carries a non-empty ad
                // config list or bid config list; otherwise no retry is scheduled for that
                // position here.
                ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                ArrayList<PositionConfigBean.PositionConfigItem> bidConfig = item.getBidConfigs();
                boolean hasOtherConfig = adConfig != null && !adConfig.isEmpty()
                                      || bidConfig != null && !bidConfig.isEmpty();
                if (hasOtherConfig) {
                    requestLoad(HighEcpmPositionLoader.this, positionId);
                }
            }
        };
        handler.setAdListener(adListener);
        String logMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("") + adPoolId;
        handler.setRequestTag(StringDecoder.decode("") + adPoolId);
        handler.load(item, requestStartTime, lastLoadTime);
        // The item leaves the queue only after load is called. addLoaded follows, and the mark
        // then stays until a listener callback removes it.
        pendingItems.remove(item);
        // 当前位置广告处于加载中，需要标记
        addLoaded(positionId);
    }

    /**
     * 按重试次数延迟后重新加载指定位置的广告
     * @param positionId 广告位ID
     */
    private void scheduleLoad(String positionId) {
        // A full cache ends the refill cycle. A position already waiting in loadingPositions is
        // not scheduled twice, so several completions for one position collapse into a single
        // pending retry.
        if (AdCacheManager.getDefaultLoaderStrategy().isCacheFull(positionId)) {
            return;
        }
        if (loadingPositions.contains(positionId)) {
            String logMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("");
            return;
        }
        // Ensures the count exists as 0 before it is read, so the first schedule for a position
        // uses retryCount 0, a delay of about 30730 ms.
        if (retryCounts.containsKey(positionId)) {
            if (retryCounts.get(positionId) == null) {
                retryCounts.put(positionId, 0);
            }
        } else {
            retryCounts.put(positionId, 0);
        }
        int retryCount = getRetryCount(positionId);
        int delay = computeRetryDelay(retryCount);
        String logMsg = StringDecoder.decode("") + positionId + StringDecoder.decode("") + delay;
        // The count is captured now, and retryLoad stores count + 1 when the delay expires, so the
        // next schedule waits longer.
        MainThreadExecutor.postDelayed(() -> {
            retryLoad(positionId, retryCount);
        }, delay);
        loadingPositions.add(positionId);
    }

    private void retryLoad(String positionId, int retryCount) {
        // The mark is cleared before anything else, so even when the cache is full or loadPosition
        // returns early, the position does not stay marked as scheduled.
        loadingPositions.remove(positionId);
        // 判断是否已达到缓存上限
        if (AdCacheManager.getDefaultLoaderStrategy().isCacheFull(positionId)) {
            return;
        }
        // The count rises only on an actual retry attempt, not when the cache was already full.
        putRetryCount(positionId, retryCount + 1);
        loadPosition(positionId);
    }


    public void addListener(AdLoadListener<AdLoadEvent> listener) {
        // listeners is a plain ArrayList iterated with for-each in notifyListeners, so listeners
        // must not be added or removed from inside onEvent.
        listeners.add(listener);
    }

    public boolean removeListener(AdLoadListener<AdLoadEvent> listener) {
        // Removes only the first element equal to the argument and returns false when none
        // matches.
        return listeners.remove(listener);
    }

    // 通知外层的监听器 adResult:加载完成的广告
    private void notifyListeners(AdResult adResult, int positionId) {
        for (AdLoadListener<AdLoadEvent> listener : listeners) {
            // Each listener gets its own AdLoadEvent, built with the constant 2 and the position
            // type.
            listener.onEvent(new AdLoadEvent(adResult, 2, positionId));
        }
    }

    /**
     * 检查某个广告位的状态
     * @param positionId 广告位ID
     * @param config 广告位配置
     * @return true表示允许加载，false表示跳过该广告位
     */
    public boolean checkPositionAllowed(String positionId, PositionConfigBean config) {
        // Returns false only when the first rule whose positionType equals the config's type has a
        // non-empty sourceIds list that contains positionId. A null config, a missing manager, a
        // null or empty rule list, a matching rule with empty sourceIds and no matching rule all
        // allow loading. For example, with the rule {type 5, sourceIds ["a","b"]} and a type-5
        // config, "a" gives false and "c" gives true.
        AdSourceManager adSourceManager = ConfigHolder.getAdSourceManager();
        if (config == null || adSourceManager == null || adSourceManager.positionRules == null || adSourceManager.positionRules.size() == 0) {
            StringDecoder.decode("");
            return true;
        }
        
        // 记录所有规则信息，便于日志查看
        if (AppSdk.isDebug()) {
            StringBuilder allRulesLog = new StringBuilder();
            allRulesLog.append(StringDecoder.decode(""));
            for (AdSourceManager.PositionRule ruleItem : adSourceManager.positionRules) {
                allRulesLog.append(StringDecoder.decode("")).append(ruleItem.positionType).append(StringDecoder.decode(""));
                if (ruleItem.sourceIds != null) {
                    for (String sourceId : ruleItem.sourceIds) {
                        allRulesLog.append(sourceId).append(StringDecoder.decode(""));
                    }
                }
                allRulesLog.append(StringDecoder.decode(""));
            }
            allRulesLog.toString();
        }
        
        // 获取广告位类型
        int positionType = config.getAdPositionType();
        
        // 查找匹配的规则
        for (AdSourceManager.PositionRule rule : adSourceManager.positionRules) {
            // 校验广告位类型是否匹配
            if (positionType == rule.positionType) {
                // sourceIds列表不为空时，包含该id则不允许加载
                if (rule.sourceIds != null && !rule.sourceIds.isEmpty()) {
                    // Later rules with the same type are never consulted, because the method
                    // returns at the first matching type.
                    boolean isDisabled = rule.sourceIds.contains(positionId);
                    boolean isAllowed = !isDisabled;
                    String resultLog = StringDecoder.decode("") + positionId + StringDecoder.decode("") + positionType + StringDecoder.decode("") + isAllowed;
                    return isAllowed;
                } else {
                    // sourceIds为空，默认加载
                    String defaultAllow = StringDecoder.decode("") + positionType + StringDecoder.decode("");
                    return true;
                }
            }
        }

        String notFoundLog = StringDecoder.decode("") + positionType + StringDecoder.decode("");
        return true;
    }


    /**
     * 广告位是否正在加载，查询flag集合即可
     * @param positionId 广告位类型
     */
    private boolean isLoaded(String positionId) {
        try {
            // The read lock lets concurrent checks proceed together, while addLoaded and
            // removeLoaded take the write lock.
            loadedLock.readLock().lock();
            return loadedPositions.contains(positionId);
        } finally {
            loadedLock.readLock().unlock();
        }
    }

    /**
     * 添加flag，广告开始加载时添加
     * @param positionId 广告位类型
     */
    private void addLoaded(String positionId) {
        loadedLock.writeLock().lock();
        try {
            loadedPositions.add(positionId);
        } finally {
            loadedLock.writeLock().unlock();
        }
    }

    /**
     * 加载结束后移除flag
     * @param positionId 广告位类型
     */
    private void removeLoaded(String positionId) {
        loadedLock.writeLock().lock();
        try {
            loadedPositions.remove(positionId);
        } finally {
            loadedLock.writeLock().unlock();
        }
    }

    /**
     * Defaults a missing or null entry to 0 before the value is unboxed to int, which would
     * otherwise throw NullPointerException.
     */
    private int getRetryCount(String positionId) {
        if (retryCounts.containsKey(positionId)) {
            if (retryCounts.get(positionId) == null) {
                retryCounts.put(positionId, 0);
            }
        } else {
            retryCounts.put(positionId, 0);
        }
        return retryCounts.get(positionId);
    }

    private void putRetryCount(String positionId, int retryCount) {
        // Only retryLoad calls this, always with the count captured at schedule time plus one.
        retryCounts.put(positionId, retryCount);
    }


    /**
     * 供内部回调使用的静态访问方法
     */
    public static void dispatchEvent(HighEcpmPositionLoader highEcpmPositionLoader, AdResult adResult, int adPositionType) {
        // These static forwarders let the anonymous callbacks reach private methods through an
        // explicit instance.
        highEcpmPositionLoader.notifyListeners(adResult, adPositionType);
    }
    public static void loadItemOf(HighEcpmPositionLoader highEcpmPositionLoader, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmPositionConfigItem) {
        highEcpmPositionLoader.loadDirectItem(highEcpmPositionConfigItem);
    }
    public static void removeLoadedOf(HighEcpmPositionLoader highEcpmPositionLoader, String positionId) {
        highEcpmPositionLoader.removeLoaded(positionId);
    }
    public static void proceedToNext(HighEcpmPositionLoader highEcpmPositionLoader) {
        // Called from both outcomes of loadItem's listener, which keeps the queued prefetch
        // moving.
        highEcpmPositionLoader.loadFirstPending();
    }

    public static void requestLoad(HighEcpmPositionLoader highEcpmPositionLoader, String positionId) {
        // Reached after each successful load, after each failed direct load, and after failed
        // queued loads that carry ad or bid configs.
        highEcpmPositionLoader.scheduleLoad(positionId);
    }

}
