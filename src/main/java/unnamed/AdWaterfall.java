/*
 * Builds the chain of ad loaders that serves one ad position from its position config.
 * buildAdChain first turns each bid config into a loader through buildAdLoader and createLoader,
 * and puts the loaders that bid into one lazily created CacheAdChain, or into one BidAdChain when
 * bidMode is set. It then walks the waterfall configs, or a single placeholder item when bid
 * configs apply, and groups adjacent items of equal priority into AdLoaderChain links joined
 * through setParent. tryLoadItem screens each plain waterfall item in a fixed order and reports
 * the outcome in a LoadResult. The result is the bidding manager with the waterfall head as its
 * downstream, or the waterfall head alone.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds only static builders and no state of its own. Each call works from its arguments and from
 * the singletons it queries: AdPlatformManager, AdConfigManager and KeyCountRegistry.
 */
public class AdWaterfall {

    /**
     * Three per-item checks that both bid and waterfall paths consult in the same order: blocked,
     * filtered, restricted. Callers report filter codes 1, 2 and 3 for them.
     */
    public static final class PlatformFilter {
        /**
         * Only AdWaterfall creates instances; each caller makes a fresh one per item.
         */
        private PlatformFilter() {
        }

        /**
         * Calls equals on getAdPlatform(), so config and its platform must be non-null. The method
         * returns false whether or not the platform matches.
         */
        public boolean isBlocked(PositionConfigBean.PositionConfigItem config) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            if (config.getAdPlatform().equals(StringDecoder.decode(""))) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
            return false;
        }

        /**
         * Needs a non-null config and platform, because equals is called on the platform. The
         * method returns false on every path.
         */
        public boolean isFiltered(PositionConfigBean.PositionConfigItem config) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            String adPlatform = config.getAdPlatform();
            config.getAdPositionType();
            if (adPlatform.equals(StringDecoder.decode(""))) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
            return false;
        }

        /**
         * Returns false without reading config.
         */
        public boolean isRestricted(PositionConfigBean.PositionConfigItem config) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            return false;
        }
    }

    /**
     * Outcome of tryLoadItem. loader is set only when the item passes every check. error is set by
     * each rejection. skipped is true only when the debug AdFilter removed the item, and
     * buildAdChain ORs it into its toast flag.
     */
    public static final class LoadResult {
        public boolean skipped;
        public String error;
        public AdLoader loader;
    }

    /**
     * Input bundle read by buildAdChain and tryLoadItem. adHandler and config are dereferenced
     * without null checks. bidMode chooses the bidding manager and chain classes, and requestTime
     * and adRequest are copied onto every loader.
     */
    public static final class LoadParams {
        public boolean bidMode;
        public XYAdHandler adHandler;
        public PositionConfigBean config;
        public String positionKey;
        public Context context;
        public XYAdRequest adRequest;
        public String adPosition;
        public long requestTime;
    }

    /**
     * Returns a configured loader, or null when the item must be skipped. It returns null, after
     * reporting 501, when AdPlatformManager knows no context for the platform. It also returns
     * null, after reporting 502, when createLoader could only produce a FallbackAdLoader. Callers
     * treat null as skip the item.
     */
    private static AdLoader buildAdLoader(String positionKey, Context context, PositionConfigBean.PositionConfigItem config, AdFailListener failListener, AdInfo2 adInfo, XYAdRequest adRequest, long requestTime, String handlerKey, XYAdHandler handler, int loaderIndex) {
        String adPlatform = config.getAdPlatform();
        // The platform is initialised before findPlatform, so the lookup runs against the
        // initialised set.
        AdPlatformManager.get().initSingle(adPlatform);
        AdContext adContext = AdPlatformManager.get().findPlatform(adPlatform);
        if (adContext == null) {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(StringDecoder.decode("")).append(adPlatform);
            // A MissingAdContext and a FallbackAdLoader are built here only to get a statistics
            // bean for the 501 report. That loader is not returned.
            AdContext noneAdContext = new MissingAdContext(adPlatform);
            FallbackAdLoader noneAdLoader = new FallbackAdLoader(context, noneAdContext, config, failListener, adInfo, handlerKey);
            StatisticsReporter.report(noneAdLoader.getStatisticsAdBean(), 501, StringDecoder.decode(""));
            return null;
        }
        // createLoader never returns null because its last resort is a FallbackAdLoader, so the
        // setters below need no null check.
        AdLoader loader = createLoader(context, adContext, config, failListener, adInfo, handlerKey);
        loader.setAdRequest(adRequest);
        loader.setRequestTime(requestTime);
        loader.setAdHandler(handler, positionKey);
        loader.setPositionKey(positionKey);
        loader.setLoaderIndex(loaderIndex);
        // The position key is also copied onto the statistics bean, so reports from this loader
        // carry it.
        loader.getStatisticsAdBean().setPositionKey(positionKey);
        // A FallbackAdLoader means neither factory made a real loader. The loader is fully
        // configured, reported with code 502, and then discarded.
        if (loader instanceof FallbackAdLoader) {
            StatisticsReporter.report(loader.getStatisticsAdBean(), 502, StringDecoder.decode(""));
            return null;
        }
        return loader;
    }

    /**
     * Assembles the whole chain for one request in two passes over the config. Bid configs feed at
     * most one bidding manager. Waterfall configs become priority-grouped links. The result may be
     * null when the waterfall yields no link and no loader joined a manager, for example with
     * empty ad configs and no bidding loader.
     */
    public static AdLoaderChain buildAdChain(LoadParams params) {
        ArrayList<PositionConfigBean.PositionConfigItem> configs;
        String positionKey = params.positionKey;
        boolean bidMode = params.bidMode;
        Context context = params.context;
        PositionConfigBean positionConfig = params.config;
        XYAdHandler adHandler = params.adHandler;
        String handlerKey = adHandler.getHandlerKey();
        String adPosition = params.adPosition;
        AdFailListener failListener = adHandler.getFailListener();
        AdInfo2 adInfo = adHandler.getAdInfo();
        XYAdRequest adRequest = params.adRequest;
        long requestTime = params.requestTime;
        int autoStrategyType = positionConfig.getAutoStrategyType();
        boolean isAutoStrategy = positionConfig.isAutoStrategy();
        boolean isBidStrategy = positionConfig.isBidStrategy();
        // Bid configs count only when they are present and did not come from cache. For example, a
        // bid strategy with two freshly fetched bid configs gives true. The same configs served
        // from cache give false, so the request falls back to the plain waterfall.
        boolean hasBidConfigs = isBidStrategy && positionConfig.getBidConfigs() != null && positionConfig.getBidConfigs().size() > 0 && !positionConfig.isConfigFromCache();
        if (DebugConfig.isDebug() && isBidStrategy && !hasBidConfigs) {
            if (positionConfig.isConfigFromCache()) {
                StringDecoder.decode("");
                String message = StringDecoder.decode("") + handlerKey + StringDecoder.decode("");
            } else {
                StringDecoder.decode("");
                String message = StringDecoder.decode("") + handlerKey + StringDecoder.decode("");
            }
        }
        String autoStrategyId = positionConfig.getAutoStrategyId();
        AdSessionBinder bindingHelper = new AdSessionBinder(handlerKey);
        int positionType = positionConfig.getAdPositionType();
        // The per-position-type snapshot supplies the loader index and an optional load time that
        // overrides the config timeout.
        AdSourceManager.AdSourceSnapshot globalConfig = AdConfigManager.getInstance().getPositionConfig(positionType);
        int loaderIndex = globalConfig.loaderIndex;
        // For example, a snapshot loadTime of 3000 gives 3000, while 0 or less falls back to
        // positionConfig.getTimeout() cast to int.
        int timeout = globalConfig.loadTime > 0 ? globalConfig.loadTime : (int) positionConfig.getTimeout();
        // A null bid list becomes empty, so the bid loop below simply does not run.
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs() != null ? positionConfig.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigs = positionConfig.getAdConfig();
        if (hasBidConfigs) {
            // a single placeholder item stands for the whole bidding group
            ArrayList<PositionConfigBean.PositionConfigItem> placeholderConfigs = new ArrayList<>();
            placeholderConfigs.add(new PositionConfigBean.PositionConfigItem());
            configs = placeholderConfigs;
        } else {
            // Without usable bid configs, the second pass walks the real ad configs and loads each
            // item through tryLoadItem.
            configs = adConfigs;
        }
        // The debug filter exists only in debug builds. When it is null, no item is skipped by it
        // and the toast never shows.
        AdFilter filterHandler = AppSdk.isDebug() ? new AdDebugLog() : null;
        // One builder, holding the request and request time, is shared by every AdContext2 created
        // below.
        AdContext2.Builder builderBuilder = new AdContext2.Builder();
        builderBuilder.setRequest(adRequest);
        builderBuilder.setRequestTime(requestTime);
        // Both managers start null and are created on the first bidding loader, so there is at
        // most one of each. Only cacheAdManager can appear when bidMode is false, and only
        // nextOperationList when it is true.
        CacheAdChain cacheAdManager = null;
        BidAdChain nextOperationList = null;
        boolean anyFiltered = false;
        Iterator<PositionConfigBean.PositionConfigItem> bidIterator = bidConfigs.iterator();
        while (true) {
            if (!bidIterator.hasNext()) {
                break;
            }
            PositionConfigBean.PositionConfigItem item = bidIterator.next();
            // An item removed by the debug filter gets no loader and only raises the toast flag.
            if (filterHandler != null && filterHandler.isFiltered(item)) {
                anyFiltered = true;
            } else {
                AdLoader loader = buildAdLoader(positionKey, context, item, failListener, adInfo, adRequest, requestTime, handlerKey, adHandler, loaderIndex);
                // A null loader means an unknown platform or no real loader; the item is skipped.
                if (loader == null) {
                    String adPlatform = item.getAdPlatform();
                    String failMessage = StringDecoder.decode("") + adPlatform;
                    String detailMessage = adPlatform + StringDecoder.decode("");
                } else {
                    loader.setPositionConfig(positionConfig);
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    item.getAdId();
                    PlatformFilter filter = new PlatformFilter();
                    // The first matching check reports its filter code and the loader is dropped.
                    // Only a loader that passes all three reaches the bidding branch.
                    if (filter.isBlocked(item)) {
                        StatisticsReporter.reportFiltered(loader.getStatisticsAdBean(), 1);
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    } else if (filter.isFiltered(item)) {
                        StatisticsReporter.reportFiltered(loader.getStatisticsAdBean(), 2);
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    } else if (filter.isRestricted(item)) {
                        StatisticsReporter.reportFiltered(loader.getStatisticsAdBean(), 3);
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    } else {
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        // Only loaders that report isBidding join a manager. A non-bidding loader
                        // from a bid config is not added anywhere.
                        if (loader.isBidding()) {
                            AdContext2 adManagerContext = new AdContext2();
                            adManagerContext.setHandler(adHandler);
                            // Bidding managers use priority 0, while waterfall links take the item
                            // priority or 1.
                            adManagerContext.setPriority(0);
                            adManagerContext.setHandlerKey(handlerKey);
                            adManagerContext.setAdPosition(adPosition);
                            adManagerContext.setFailListener(failListener);
                            adManagerContext.setContext(context);
                            adManagerContext.setAdInfo(adInfo);
                            adManagerContext.setStgId(positionConfig.getStgId());
                            adManagerContext.setAdPositionType(positionType);
                            adManagerContext.setPositionKey(positionKey);
                            adManagerContext.setBuilder(builderBuilder);
                            adManagerContext.setAutoStrategy(isAutoStrategy);
                            adManagerContext.setAutoStrategyType(autoStrategyType);
                            adManagerContext.setAutoStrategyId(autoStrategyId);
                            adManagerContext.setBidStrategy(isBidStrategy);
                            // Without bid mode, every bidding loader joins the cache manager. The
                            // loader's statistics load time is copied from the manager, so both
                            // report the same timeout.
                            if (!bidMode) {
                                if (cacheAdManager == null) {
                                    cacheAdManager = new CacheAdChain(adManagerContext);
                                    cacheAdManager.setLoadTime(timeout);
                                    AuctionController loadController = createWrapper(cacheAdManager, isAutoStrategy, hasBidConfigs);
                                    cacheAdManager.setLoadController(loadController);
                                }
                                cacheAdManager.appendLoader(loader);
                                loader.getStatisticsAdBean().setLoadTime(cacheAdManager.getLoadTime());
                            } else if (!loader.supportsBidMode()) {
                                loader.setBidMode(false);
                                StatisticsReporter.report(loader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                                String skipMessage = StringDecoder.decode("") + item.getAdPlatform();
                            } else {
                                // The first bid-capable loader creates the BidAdChain with the
                                // shared timeout and a controller chosen by createWrapper.
                                if (nextOperationList == null) {
                                    nextOperationList = new BidAdChain(adManagerContext);
                                    nextOperationList.setLoadTime(timeout);
                                    AuctionController mSelector = createWrapper(nextOperationList, isAutoStrategy, hasBidConfigs);
                                    nextOperationList.setLoadController(mSelector);
                                }
                                nextOperationList.appendLoader(loader);
                                loader.getStatisticsAdBean().setLoadTime(nextOperationList.getLoadTime());
                            }
                        }
                    }
                }
            }
        }
        // loaders of equal priority share one chain link; links are joined in config order
        int lastPriority = -1;
        // currentRequestLoader is the tail link being filled, and childProcessor keeps the head
        // for the final return.
        AdLoaderChain currentRequestLoader = null;
        AdLoaderChain childProcessor = null;
        int configCount = configs.size();
        for (int index = 0; index < configCount; index++) {
            PositionConfigBean.PositionConfigItem adItem = configs.get(index);
            // Under auto strategy or usable bid configs, items are not loaded here. Every item is
            // forced to priority 1, so exactly one link without loaders is built when configs is
            // non-empty.
            boolean zIsAuto = isAutoStrategy || hasBidConfigs;
            AdLoader itemLoader = null;
            if (!zIsAuto) {
                // A rejected item adds no link and only contributes its skipped flag to the toast
                // condition.
                LoadResult itemResult = tryLoadItem(params, adItem, globalConfig, filterHandler);
                anyFiltered |= itemResult.skipped;
                itemLoader = itemResult.loader;
                if (itemLoader == null) {
                    continue;
                }
                // Each accepted waterfall loader is bound to the session keyed by handlerKey.
                bindingHelper.bindLoader(itemLoader);
            }
            int currentPriority = adItem.getPriorityS();
            if (zIsAuto) {
                currentPriority = 1;
            }
            // A new link starts whenever the priority differs from the previous item, and only
            // adjacent equal priorities merge. For example, priorities 3, 3, 2, 3 give three
            // links, [3, 3] then [2] then [3], in config order.
            if (lastPriority != currentPriority) {
                AdContext2 processorContext = new AdContext2();
                processorContext.setHandler(adHandler);
                processorContext.setPriority(currentPriority);
                processorContext.setHandlerKey(handlerKey);
                processorContext.setAdPosition(adPosition);
                processorContext.setFailListener(failListener);
                processorContext.setContext(context);
                processorContext.setAdInfo(adInfo);
                processorContext.setStgId(positionConfig.getStgId());
                processorContext.setPositionKey(positionKey);
                processorContext.setBuilder(builderBuilder);
                processorContext.setAdPositionType(positionType);
                processorContext.setAutoStrategy(isAutoStrategy);
                processorContext.setAutoStrategyType(autoStrategyType);
                processorContext.setAutoStrategyId(autoStrategyId);
                processorContext.setBidStrategy(isBidStrategy);
                AdLoaderChain chain;
                // Chain class by mode. Auto strategy gives AutoBiddingChain or AutoCacheChain.
                // Usable bid configs give BidConfigChain or CacheConfigChain. Otherwise the result
                // is BidLoaderChain or AdShowHandler, picked by bidMode.
                if (isAutoStrategy) {
                    if (bidMode) {
                        chain = new AutoBiddingChain(processorContext, positionConfig);
                    } else {
                        chain = new AutoCacheChain(processorContext, positionConfig);
                    }
                } else if (hasBidConfigs) {
                    if (bidMode) {
                        chain = new BidConfigChain(processorContext, positionConfig);
                    } else {
                        chain = new CacheConfigChain(processorContext, positionConfig);
                    }
                } else if (bidMode) {
                    chain = new BidLoaderChain(processorContext);
                } else {
                    chain = new AdShowHandler(processorContext);
                }
                // Each link observes the manager for the current mode, but only when at least one
                // bidding loader created that manager.
                WaterfallAdManager parentAdManager = bidMode ? nextOperationList : cacheAdManager;
                if (parentAdManager != null) {
                    chain.addObserver(parentAdManager);
                }
                chain.setLoadTime(timeout);
                if (currentRequestLoader == null) {
                    currentRequestLoader = chain;
                    childProcessor = chain;
                } else {
                    // The previous tail gets the new link as its parent, which keeps links in
                    // config order from the head in childProcessor.
                    currentRequestLoader.setParent(chain);
                    currentRequestLoader = chain;
                }
                lastPriority = currentPriority;
            }
            // itemLoader is null in auto mode and for rejected items, so only accepted waterfall
            // loaders are appended.
            if (itemLoader != null) {
                AdLoader loaders = zIsAuto ? null : itemLoader;
                currentRequestLoader.appendLoader(loaders);
            }
        }
        // One toast is shown after both passes if the debug filter removed any item. The 0 is
        // Toast.LENGTH_SHORT.
        if (anyFiltered) {
            Context appContext = AppSdk.getApplicationContext();
            Toast.makeText(appContext, StringDecoder.decode(""), 0).show();
        }
        WaterfallAdManager rootRequestLoader = bidMode ? nextOperationList : cacheAdManager;
        // Under auto strategy no chain binding happens. Otherwise the manager is bound even when
        // it is null.
        if (!isAutoStrategy) {
            bindingHelper.bindChain(rootRequestLoader, handlerKey);
        }
        // When a bidding manager exists it becomes the root, and the waterfall head runs as its
        // downstream.
        if (rootRequestLoader != null) {
            if (childProcessor != null) {
                rootRequestLoader.setDownstream(childProcessor);
            }
            return rootRequestLoader;
        }
        return childProcessor;
    }

    /**
     * Auto strategy takes precedence over bid configs. For example, auto with bid configs gives
     * BiddingController, bid configs alone give WaterfallController, and neither gives
     * AuctionController.
     */
    private static AuctionController createWrapper(WaterfallAdManager manager, boolean autoStrategy, boolean hasBidConfigs) {
        if (autoStrategy) {
            return new BiddingController(manager);
        }
        if (hasBidConfigs) {
            return new WaterfallController(manager);
        }
        return new AuctionController(manager);
    }

    /**
     * Tries AdLoaderFactory first, then the platform's own AdContext, and falls back to a
     * FallbackAdLoader, so the result is never null. buildAdLoader treats that fallback type as
     * failure.
     */
    public static AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String handlerKey) {
        AdLoader primary = AdLoaderFactory.create(context, adContext, config, listener, adInfo, handlerKey);
        if (primary != null) {
            return primary;
        }
        AdLoader secondary = adContext.createLoader(context, adContext, config, listener, adInfo, handlerKey);
        if (secondary != null) {
            return secondary;
        }
        AdLoader fallbackLoader = new FallbackAdLoader(context, adContext, config, listener, adInfo, handlerKey);
        return fallbackLoader;
    }

    /**
     * Screens one waterfall item in a fixed order: debug filter, floor price, loader creation,
     * bid-mode support, the three platform checks, and the show-count cap. It returns at the first
     * rejection with error set and loader null.
     */
    public static LoadResult tryLoadItem(LoadParams params, PositionConfigBean.PositionConfigItem config, AdSourceManager.AdSourceSnapshot globalConfig, @Nullable AdFilter filterHandler) {
        LoadResult result = new LoadResult();
        String positionKey = params.positionKey;
        boolean bidMode = params.bidMode;
        Context context = params.context;
        PositionConfigBean positionConfig = params.config;
        XYAdHandler adHandler = params.adHandler;
        String handlerKey = adHandler.getHandlerKey();
        AdFailListener failListener = adHandler.getFailListener();
        AdInfo2 adInfo = adHandler.getAdInfo();
        XYAdRequest adRequest = params.adRequest;
        long requestTime = params.requestTime;
        int loaderIndex = globalConfig.loaderIndex;
        // This timeout is the snapshot load time taken as is, without the fallback to the config
        // timeout that buildAdChain applies, so it can be 0.
        int timeout = globalConfig.loadTime;
        if (filterHandler != null && filterHandler.isFiltered(config)) {
            result.skipped = true;
            result.error = StringDecoder.decode("");
            return result;
        }
        Double thirdEcpm = config.getEcpmPrice();
        // The item is rejected when the floor is on and at least the item's eCPM. For example,
        // floor 5.0 with eCPM 4.0 or 5.0 is rejected, and 6.0 passes. A null floor or a null eCPM
        // skips this check.
        if (adHandler.isFloorPriceEnabled() && adHandler.getFloorPrice() != null && thirdEcpm != null && adHandler.getFloorPrice() >= thirdEcpm) {
            result.error = StringDecoder.decode("") + config.getAdId() + StringDecoder.decode("") + thirdEcpm + StringDecoder.decode("") + adHandler.getFloorPrice() + StringDecoder.decode("");
            return result;
        }
        AdLoader adLoader = buildAdLoader(positionKey, context, config, failListener, adInfo, adRequest, requestTime, handlerKey, adHandler, loaderIndex);
        if (adLoader == null) {
            result.error = StringDecoder.decode("") + config.getAdPlatform();
            return result;
        }
        adLoader.setPositionConfig(positionConfig);
        // In bid mode, a loader that cannot bid is switched out of bid mode, reported with code
        // 508, and rejected.
        if (bidMode && !adLoader.supportsBidMode()) {
            adLoader.setBidMode(false);
            StatisticsReporter.report(adLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
            result.error = StringDecoder.decode("") + config.getAdPlatform();
            return result;
        }
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        config.getAdId();
        PlatformFilter filter = new PlatformFilter();
        // The checks run in order, and the first match reports filter code 1, 2 or 3 and rejects
        // the item.
        if (filter.isBlocked(config)) {
            StatisticsReporter.reportFiltered(adLoader.getStatisticsAdBean(), 1);
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            result.error = StringDecoder.decode("");
            return result;
        }
        if (filter.isFiltered(config)) {
            StatisticsReporter.reportFiltered(adLoader.getStatisticsAdBean(), 2);
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            result.error = StringDecoder.decode("");
            return result;
        }
        if (filter.isRestricted(config)) {
            StatisticsReporter.reportFiltered(adLoader.getStatisticsAdBean(), 3);
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            result.error = StringDecoder.decode("");
            return result;
        }
        // The flag is reset here and set true only when the show-count cap is actually evaluated.
        adLoader.setShowCountLimited(false);
        StringDecoder.decode("");
        StringDecoder.decode("");
        String recordShowCountKey = config.getRecordShowCountKey();
        // An item without a record key has no show-count cap.
        if (recordShowCountKey == null) {
            StringDecoder.decode("");
            StringDecoder.decode("");
        } else {
            StringDecoder.decode("");
            String keyMessage = StringDecoder.decode("") + recordShowCountKey;
            int ecpmLimit = positionConfig.getEcpmLimit();
            StringDecoder.decode("");
            String limitMessage = StringDecoder.decode("") + ecpmLimit;
            // An eCPM limit of Integer.MAX_VALUE disables the cap for this position.
            if (ecpmLimit == Integer.MAX_VALUE) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            } else {
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                String ecpmMessage = StringDecoder.decode("") + thirdEcpm;
                // A null eCPM, or one below the limit, leaves the item uncapped. For example, with
                // limit 10, an eCPM of 8 is uncapped and 12 is checked against its count.
                if (thirdEcpm == null) {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                } else if (thirdEcpm.doubleValue() < ecpmLimit) {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                } else {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    int maxCount = config.getMaxShowCount();
                    StringDecoder.decode("");
                    String maxCountMessage = StringDecoder.decode("") + maxCount;
                    // The shown count comes from KeyCountRegistry for the record key. For example,
                    // with a max of 3, a count of 3 rejects with filter code 4, while 2 passes
                    // with the loader marked as limited.
                    int showCount = KeyCountRegistry.getInstance().getKeyCount(recordShowCountKey);
                    StringDecoder.decode("");
                    String showCountMessage = StringDecoder.decode("") + showCount;
                    adLoader.setShowCountLimited(true);
                    if (showCount >= maxCount) {
                        StatisticsReporter.reportFiltered(adLoader.getStatisticsAdBean(), 4);
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        result.error = StringDecoder.decode("");
                        return result;
                    }
                }
            }
        }
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        // The statistics load time is set only for accepted loaders.
        adLoader.getStatisticsAdBean().setLoadTime(timeout);
        result.loader = adLoader;
        return result;
    }
}
