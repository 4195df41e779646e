/*
 * Fetches a preload configuration and then loads the listed ad positions. It also offers two
 * separate operations: pre-fetching through a copy of a loader chain's handler, and attaching
 * report data for the best cached ad. After a config arrives, handlePreLoadBean starts up to
 * queueSize positions from the head of the list. Each success or failure removes that position and
 * starts the new head, so the list works as a queue that loadConfig and the listener callbacks
 * drain in place. loadingIds, under a read-write lock, blocks a second load for a key that is
 * already in flight. Once bottom-mode loading has no pending configs left, startPreload runs a
 * single time for the whole instance.
 */
package unnamed;

import android.text.TextUtils;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.data.PreLoadBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理器
 * <p>
 * 请求预加载接口获取配置，并按配置逐个预加载广告位。
 */
public class AdPreloadManager {

    private static final String TAG = StringDecoder.decode("");

    /**
     * 正在加载中的广告位
     */
    private final Set<String> loadingIds = new HashSet<>();

    /**
     * 正在预加载的配置
     */
    private final List<PreLoadBean.AdConfigBean> pendingConfigs = new CopyOnWriteArrayList<>();
    /**
     * Guards loadingIds, a plain HashSet read and written by loadConfig, preloadWithMode and their
     * listener callbacks; pendingConfigs is a CopyOnWriteArrayList and is used without this lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    // ==================== 加载状态 ====================

    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set by compareAndSet in requestPreload and cleared in both response callbacks, so only one
     * config request is outstanding at a time.
     */
    private final AtomicBoolean configLoading = new AtomicBoolean(false);
    /**
     * Never reset, so startWarmUp refreshes the bottom pool at most once per instance.
     */
    private final AtomicBoolean warmUpStarted = new AtomicBoolean(false);

    /**
     * 同时预加载的广告位个数
     */
    private int queueSize = 3;


    /**
     * A key added twice stays a single entry, and a single removeLoadingId clears it.
     */
    private void addLoadingId(String adPosId) {
        lock.writeLock().lock();
        try {
            loadingIds.add(adPosId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The read lock lets several callers check a key at once while a concurrent add or remove
     * waits.
     */
    private boolean isLoading(String adPosId) {
        try {
            lock.readLock().lock();
            return loadingIds.contains(adPosId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Called from both the success and failure callbacks, so a key can be loaded again once its
     * request ends either way.
     */
    private void removeLoadingId(String adPosId) {
        lock.writeLock().lock();
        try {
            loadingIds.remove(adPosId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 启动预加载（仅执行一次）
     */
    private void startPreload() {
        // started is never reset, so later calls do nothing; queueSize is the last value from
        // handlePreLoadBean, or 3 if no config has been handled yet.
        if (started.compareAndSet(false, true)) {
            StringDecoder.decode("");
            HighEcpmPositionLoader.getInstance().refreshPositions(queueSize);
        }
    }

    /**
     * 加载列表中的第一个配置
     */
    private void loadFirst(List<PreLoadBean.AdConfigBean> configs, boolean isBottomAd) {
        // An empty list ends the chain of loads, and a later completion then lets tryStartPreload
        // see no pending configs.
        if (!configs.isEmpty()) {
            loadConfig(configs, configs.get(0), isBottomAd);
        }
    }

    /**
     * 拉取预加载广告
     *
     * @param configs    即原始预加载配置
     * @param config     当前正在拉取的预加载配置
     * @param isBottomAd
     */
    private void loadConfig(List<PreLoadBean.AdConfigBean> configs,
                            PreLoadBean.AdConfigBean config,
                            boolean isBottomAd) {
        final String adPosId = config.adPosId;
        // The effective id is vAdPosId when that is non-empty, else adPosId; for adPosId "A" and
        // vAdPosId "V", the blocked and in-flight checks use "V" while the request is still built
        // for "A".
        final String effectiveAdPosId = TextUtils.isEmpty(config.vAdPosId) ? adPosId : config.vAdPosId;

        // 先检查该广告位是否被禁止加载
        if (AdCacheManager.getDefaultReportStrategy().isLoadBlocked(effectiveAdPosId)) {
            String blockedMessage = StringDecoder.decode("") +
                    adPosId + StringDecoder.decode("") + config.vAdPosId;
            // 从原始配置列表中移除
            configs.remove(config);
            // Blocked positions are dropped, not retried, and the new head is tried in their
            // place; this recursion goes on until a load starts or the list is empty, so a skipped
            // entry does not use up a load slot.
            AdPreloadManager.this.loadFirst(configs, isBottomAd);
            return;
        }

        // 检查是否已在加载中（防止重复请求同一位置）
        if (isLoading(effectiveAdPosId)) {
            String loadingMessage = StringDecoder.decode("") +
                    adPosId + StringDecoder.decode("") + config.vAdPosId;
            // A position already in flight is dropped the same way, and the next head takes its
            // slot.
            configs.remove(config);
            AdPreloadManager.this.loadFirst(configs, isBottomAd);
        } else {
            // 标记加载中
            addLoadingId(effectiveAdPosId);

            // 调用 handler 加载预加载广告
            XYAdRequest request = new XYAdRequest(adPosId);
            // Both callbacks clear the in-flight marker, remove the config from pendingConfigs,
            // start the next head of configs and then check whether the final preload step should
            // begin.
            XYAdHandler handler = new XYAdHandler(AppSdk.getContext(), request, new AdInfo2(), new AdListener2() {
                @Override
                public void onAdFailed(String message) {
                    super.onAdFailed(message);
                    AdPreloadManager.this.removeLoadingId(effectiveAdPosId);
                    // 从正在预加载的列表中移除
                    pendingConfigs.remove(config);
                    StringDecoder.decode("");
                    String resultMessage = StringDecoder.decode("") +
                            adPosId + StringDecoder.decode("") + config.vAdPosId;
                    StringDecoder.decode("");
                    String sizeMessage = StringDecoder.decode("") +
                            pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString();
                    // The next load runs before tryStartPreload, so it is already in
                    // pendingConfigs when that check runs; startPreload fires only after configs
                    // is empty and every pending load has finished.
                    AdPreloadManager.this.loadFirst(configs, isBottomAd);
                    // 检查是否需要继续预加载
                    AdPreloadManager.this.tryStartPreload(isBottomAd);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdPreloadManager.this.removeLoadingId(effectiveAdPosId);
                    // 从正在预加载的列表中移除
                    pendingConfigs.remove(config);
                    StringDecoder.decode("");
                    String resultMessage = StringDecoder.decode("") +
                            adPosId + StringDecoder.decode("") + config.vAdPosId;
                    StringDecoder.decode("");
                    String sizeMessage = StringDecoder.decode("") +
                            pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString();
                    AdPreloadManager.this.loadFirst(configs, isBottomAd);
                    // 检查是否需要继续预加载
                    AdPreloadManager.this.tryStartPreload(isBottomAd);
                }
            });

            // A non-empty vAdPosId selects downloadMaterial; otherwise the full loadAd path runs.
            if (!TextUtils.isEmpty(config.vAdPosId)) {
                // vAdPosId 不为空：只下载物料
                handler.downloadMaterial();
            } else {
                // vAdPosId 为空：完整加载
                handler.loadAd();
            }

            // 从原始配置列表移到正在预加载的列表
            configs.remove(config);
            // The config enters pendingConfigs only after the handler call returns; the callbacks
            // remove this same object.
            pendingConfigs.add(config);
            String loadMessage = StringDecoder.decode("") + adPosId + StringDecoder.decode("") + config.vAdPosId;
            String sizeMessage = StringDecoder.decode("") +
                    pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString();
        }
    }

    /**
     * 检查是否需要继续预加载
     * <p>
     * 当一个预加载完成后，若已没有正在预加载的配置则启动预加载
     *
     * @param isBottomAd
     */
    private void tryStartPreload(boolean isBottomAd) {
        // Only bottom mode can start startPreload, and only once nothing is pending; the other two
        // branches do nothing else.
        if (isBottomAd && pendingConfigs.isEmpty()) {
            startPreload();
        } else if (!isBottomAd) {
            StringDecoder.decode("");
        } else {
            // 底部广告仍在加载中：等待当前位置完成后再检查
            StringDecoder.decode("");
        }
    }

    // ==================== 执行预加载 ====================

    public void preload(AdLoaderChain loaderChain) {
        // Uses bottom mode, so the position's push setting and the chain's validity gate the load.
        preloadWithMode(loaderChain, true);
    }

    /**
     * 预加载广告
     *
     * @param isBottomAd
     */
    public void preloadWithMode(AdLoaderChain loaderChain, boolean isBottomAd) {
        // A null chain is ignored.
        if (loaderChain == null) {
            StringDecoder.decode("");
            return;
        }
        String posId = loaderChain.getPlacementKey();
        String logicKey = loaderChain.handlerKey;
        // In bottom mode, a position config must allow cache-empty auto push and the chain must
        // pass checkChainValid, or nothing loads; if no position config exists, loading goes ahead
        // unchecked, and non-bottom mode skips these checks.
        if (isBottomAd) {
            String keyMessage = StringDecoder.decode("") + logicKey;
            String tagMessage = loaderChain.logTag + StringDecoder.decode("");
            PositionConfigBean config = ConfigHolder.getPositionConfig(posId);
            if (config != null) {
                boolean cachePre = config.isCacheEmptyAutoPush();
                if (!cachePre) {
                    String pushKeyMessage = StringDecoder.decode("") + logicKey;
                    String pushTagMessage = loaderChain.logTag + StringDecoder.decode("");
                    return;
                }
                String pushKeyMessage = StringDecoder.decode("") + logicKey;
                String pushTagMessage = loaderChain.logTag + StringDecoder.decode("");
                boolean checkValid = loaderChain.checkChainValid();
                if (!checkValid) {
                    String validKeyMessage = StringDecoder.decode("") + logicKey;
                    String validTagMessage = loaderChain.logTag + StringDecoder.decode("");
                    return;
                }
            } else {
                // A missing position config does not stop the bottom-mode path.
                String noConfigKeyMessage = StringDecoder.decode("") + logicKey;
                String noConfigTagMessage = loaderChain.logTag + StringDecoder.decode("");
            }
        } else {
            String keyMessage = StringDecoder.decode("") + logicKey;
            String tagMessage = loaderChain.logTag + StringDecoder.decode("");
        }
        // 检查是否已在加载中（防止重复请求同一位置）
        if (isLoading(logicKey)) {
            // The same handlerKey is already in flight, so nothing is loaded and no retry is
            // scheduled.
            String keyMessage = StringDecoder.decode("") + logicKey;
            String tagMessage = loaderChain.logTag + StringDecoder.decode("");
        } else {
            // 标记加载中
            addLoadingId(logicKey);
            String keyMessage = StringDecoder.decode("") + logicKey;
            String tagMessage = loaderChain.logTag + StringDecoder.decode("");

            XYAdHandler targetHandler = loaderChain.getHandler();
            // The listener is set on the handler returned by copyOf, not on targetHandler.
            XYAdHandler downloadHandler = XYAdHandler.copyOf(targetHandler);

            // 调用复制出的 handler 预拉取
            downloadHandler.setAdListener(new AdListener2() {
                @Override
                public void onAdFailed(String reason) {
                    super.onAdFailed(reason);
                    // 加载结束，移除加载标记
                    removeLoadingId(logicKey);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // 加载结束，移除加载标记
                    removeLoadingId(logicKey);
                }
            });

            // The choice of video path is read from the chain's own handler, not from the copy.
            boolean isVideo = targetHandler.isVideoAd();

            // Video with bottom mode uses preloadVideoWithPush and video alone uses preloadVideo;
            // non-video with bottom mode uses preloadWithPush, otherwise preloadAd.
            if (isVideo) {
                if (isBottomAd) {
                    downloadHandler.preloadVideoWithPush();
                } else {
                    downloadHandler.preloadVideo();
                }
            } else {
                if (isBottomAd) {
                    downloadHandler.preloadWithPush();
                } else {
                    downloadHandler.preloadAd();
                }
            }

        }
    }

    /**
     * 启动预加载
     */
    public void start() {
        startPreload();
    }

    /**
     * 从缓存中查找可用广告（先查主缓存，无则查另一缓存），并为复制出的 handler 设置上报数据
     *
     * @param handler
     */
    public void pushCachedAd(XYAdHandler handler) {
        // A null handler is ignored.
        if (handler == null) {
            return;
        }
        String posId = handler.getPositionId();
        PositionConfigBean config = ConfigHolder.getPositionConfig(posId);
        if (config != null) {
            // Both a position config and its cache-not-empty auto-bidding flag are required;
            // without them the method ends without a cache lookup.
            boolean cacheNotEmpty = config.isCacheNotEmptyAutoBidding();
            if (!cacheNotEmpty) {
                return;
            }

            AdLoader bestAd = AdCacheManager.getInstance().
                    peekCache(handler.getAdType(), handler.getPositionId(), handler.getSubType(), false);
            if (bestAd != null) {
                StringDecoder.decode("");
            } else {
                StringDecoder.decode("");
                bestAd = AdCacheManager.getDefaultReportStrategy().getCachedAd(handler.getReportRequestId());
                if (bestAd == null) {
                    StringDecoder.decode("");
                } else {
                    StringDecoder.decode("");
                }
            }
            if (bestAd == null) {
                return;
            }
            String posMessage = StringDecoder.decode("") + posId;
            String adMessage = StringDecoder.decode("") + bestAd.getSource().getSourceType()
                    + StringDecoder.decode("") + bestAd.getPositionId()
                    + StringDecoder.decode("") + bestAd.getEcpm();
            // The report data taken from bestAd (position id, source type, eCPM, ad type and
            // style) goes on the handler returned by copyOf, not on the handler that was passed
            // in.
            XYAdHandler downloadHandler = XYAdHandler.copyOf(handler);
            XYAdReportData reportData = new XYAdReportData();
            reportData.setAdPositionId(bestAd.getPositionId());
            reportData.setSourceType(bestAd.getSource().getSourceType());
            reportData.setEcpm(bestAd.getEcpm());
            reportData.setAdType(bestAd.getAdType());
            reportData.setAdStyle(bestAd.getAdStyle());
            String ecpmMessage = StringDecoder.decode("") + bestAd.getEcpm();
            downloadHandler.setReportData(reportData);
        }
    }

    /**
     * 请求预加载接口获取配置
     * 注意：如果配置正在加载中，此方法会立即返回，不会重复请求
     */
    public void requestPreload(final boolean isBottomAd) {
        // 防止重复请求：如果已经在加载中，直接返回
        if (!configLoading.compareAndSet(false, true)) {
            // While a request is in flight, a second call returns here, and its isBottomAd value
            // is not kept.
            StringDecoder.decode("");
            return;
        }
        SdkLogger.logStartup();
        // 请求预加载接口获取配置
        PreLoadRequester.getInstance(AppSdk.getContext())
                .request(new ResponseCallback<PreLoadBean>() {
                    @Override
                    public void onSuccess(PreLoadBean bean) {
                        // The flag is cleared before handling, so a new requestPreload can start
                        // while positions from this response are still loading.
                        configLoading.set(false);
                        handlePreLoadBean(bean, isBottomAd);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // 请求失败也设置为不加载中
                        configLoading.set(false);
                    }
                });

    }


    // ==================== 对外接口 ====================

    /**
     * 以 isBottomAd = true 请求预加载配置
     */
    public void requestPreloadNow() {
        requestPreload(true);
    }

    /**
     * 获取配置加载状态
     *
     * @return true 如果配置正在加载中
     */
    public boolean isConfigLoading() {
        return configLoading.get();
    }

    /**
     * 启动预热缓存清理
     * <p>
     * 注意：此方法使用 AtomicBoolean 确保只执行一次。
     */
    public void startWarmUp() {
        // Runs its body at most once per instance, even if called again.
        if (!warmUpStarted.compareAndSet(false, true)) {
            return;
        }
        StringDecoder.decode("");
        // 启动底部广告池清理
        BottomAdPoolManager.getInstance().refreshPool();
    }

    /**
     * 检查是否已启动
     *
     * @return true 如果已启动预加载
     */
    public boolean isStarted() {
        // Becomes true on the first startPreload, whether that came from start or from
        // tryStartPreload after bottom-mode loading drained.
        return started.get();
    }


    // ==================== 单例 ====================

    public static AdPreloadManager getInstance() {
        // The instance is created when Holder is first initialized, and JVM class initialization
        // runs that exactly once.
        return Holder.get();
    }

    /**
     * 处理预加载接口返回的 PreLoadBean
     *
     * @param isBottomAd
     */
    private void handlePreLoadBean(PreLoadBean preLoadBean, boolean isBottomAd) {
        // Without an initialized SDK the response is discarded; configLoading is already cleared,
        // so a later requestPreload can fetch it again.
        if (!AppSdk.isInitialized()) {
            String message = StringDecoder.decode("") + AdPreloadManager.class.getCanonicalName() + StringDecoder.decode("");
            return;
        }
        // The server value replaces queueSize here and is also what startPreload passes on later;
        // a value of zero or below starts no loads.
        queueSize = preLoadBean.adLoadQueueSize/*不同广告位同时拉取广告*/;
        String sizeMessage = StringDecoder.decode("") + queueSize;

        //  处理预加载位置列表
        List<PreLoadBean.AdConfigBean> positionList = preLoadBean.positionList;
        String listMessage = StringDecoder.decode("")
                + (positionList != null ? positionList.toString() : "");
        if (positionList != null && !positionList.isEmpty()) {
            // 逐个加载广告位
            int count = queueSize < positionList.size() ? queueSize : positionList.size();
            for (int i = 0; i < count; i++) {
                // The list can empty before count is reached, because loadConfig removes skipped
                // entries recursively.
                if (positionList.isEmpty()) {
                    return;
                }
                // Always the head, because each loadConfig call removes the config it handles from
                // positionList, which is the bean's own list.
                loadConfig(positionList, positionList.get(0)/*从头开始拉取*/, isBottomAd);
            }

        } else {
            StringDecoder.decode("");
            // With no positions, tryStartPreload is checked directly, so bottom mode can still
            // reach startPreload.
            tryStartPreload(isBottomAd);
        }
    }

    public static class Holder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        private Holder() {
        }

        public static AdPreloadManager get() {
            return INSTANCE;
        }
    }
}
