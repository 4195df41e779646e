/*
 * Picks the highest-eCPM ad loader for an ad position from up to four sources: a high-eCPM
 * position pool, a handler-keyed cache, a report cache and a bottom ad pool. Each source is
 * consulted only when its gate passes: the position is allowed, the global cache flag is on, or
 * the position config enables cache. chooseBestLoader folds the source results pairwise by eCPM
 * and returns one winner or null, while chooseBestLoaders ranks them in a TreeSet and returns a
 * two-slot array holding a winner and a spare. Both keep the caller's current loader when the
 * winner is cheaper, or equal in price with no higher getLoaderRank, unless preloading is
 * requested and the current loader is already preloaded. getSortedLoaders lists cached ad ids from
 * the same gated sources, sorted by DoubleValueComparator.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 广告加载器选择类
 */
public class AdLoaderSelector {
    /**
     * Delegates with needCheckBiddddddd set to false, so any loader returned here has already had
     * markSelected called on it.
     */
    public static AdLoader selectBestLoader(String vAdPosId, XYAdHandler outerHandler,
                                            AdLoader currentLoader, boolean isNeedPreloaded) {
        return chooseBestLoader(vAdPosId, outerHandler, currentLoader, isNeedPreloaded, false);

    }

    /**
     * Wraps each candidate's adId in a new AdInfo3 and appends it to addInfo in the set's
     * iteration order; a null or empty set leaves the list unchanged.
     */
    private static void addLoaders(List<AdInfo3> addInfo, Set<AdCandidate> candidates) {
        if (candidates != null && candidates.size() != 0) {
            for (AdCandidate cachedLoaderPair : candidates) {
                AdInfo3 adInfo = new AdInfo3(cachedLoaderPair.adId);
                addInfo.add(adInfo);
            }

        }
    }

    /**
     * Returns the loader with the larger getEcpm, and adLoader1 wins ties. For example, 3.0
     * against 3.0 returns adLoader1, while 2.0 against 3.0 returns adLoader2. A null loader loses
     * to a non-null one, and two nulls give null.
     */
    private static AdLoader higherPriceLoader(AdLoader adLoader1, AdLoader adLoader2) {
        if(adLoader2 != null) {
            if(adLoader1 != null && adLoader1.getEcpm() >= adLoader2.getEcpm()) {
                return adLoader1;
            }
            return adLoader2;
        }
        return adLoader1;
    }

    /**
     * Queries each gated source with the current loader, isNeedPreloaded and true, then reduces
     * the results to one loader. It returns null when no source yields a loader, when the best is
     * the current loader itself, or when the best fails the price and rank checks against the
     * current loader. With needCheckBiddddddd true, a returned loader is not marked as selected.
     */
    public static AdLoader chooseBestLoader(String vAdPosId,
                                            XYAdHandler outerHandler,
                                            AdLoader currentLoader,
                                            boolean isNeedPreloaded,boolean needCheckBiddddddd) {
        // A limit of -1.0 when there is no current loader lets any non-negative eCPM pass the
        // lower-price check below.
        double spareLoaderPriceLimit = currentLoader != null ? currentLoader.getEcpm() : -1.0D;
        // 获取广告位配置
        PositionConfigBean configBean = ConfigHolder.getPositionConfig(vAdPosId);
        String defaultReportRequestId = outerHandler.getReportRequestId();
        String defaultLoaderRequestId = outerHandler.getLoaderRequestId();
        String handlerAdRequestId = outerHandler.getHandlerRequestId();
        String defaultAdRequestId = outerHandler.getAdRequestId();
        outerHandler.getInnerRequestId();

        // 1. 获取可用的HighEcpmPositionLoader的AdLoader
        AdLoader loader = null;
        // Step 1 is gated on both the position id and its config, and configBean may be null here.
        if (HighEcpmPositionLoader.getInstance().checkPositionAllowed(vAdPosId, configBean)) {
            StringDecoder.decode("");
            loader = AdCacheManager.getDefaultLoaderStrategy().selectLoader(defaultLoaderRequestId, currentLoader, isNeedPreloaded, true);
            if (loader != null) {
                String loaderMessage = StringDecoder.decode("") + loader.getLoaderTag();
                String priceMessage = StringDecoder.decode("") + loader.getEcpm();
            } else {
                StringDecoder.decode("");
            }
        } else {
            StringDecoder.decode("");
        }

        // 2. 获取缓存中查询当前handler是否有已缓存的AdLoader
        AdLoader cacheLoader = null;
        if (AdConfigManager.isCachedFlagOn()) {
            StringDecoder.decode("");
            // Unlike the other three sources, the handler strategy is also keyed by the position
            // id and the handler's load params.
            cacheLoader = AdCacheManager.getDefaultHandlerStrategy().selectByHandler(handlerAdRequestId, vAdPosId, outerHandler.getLoadParams(),currentLoader, isNeedPreloaded, true);
            if (cacheLoader != null) {
                String loaderMessage = StringDecoder.decode("") + cacheLoader.getLoaderTag();
                String priceMessage = StringDecoder.decode("") + cacheLoader.getEcpm();
            } else {
                StringDecoder.decode("");
            }
        } else {
            StringDecoder.decode("");
        }

        // 3. 获取用于上报的AdLoader
        AdLoader loaderToReport = null;
        // 当广告位上配置了可以走缓存下载时,从缓存中获取用于上报的AdLoader
        if (configBean != null && configBean.isEnableCache()) {
            StringDecoder.decode("");
            // The report cache is only read when the position config exists and enables cache, so
            // a missing config skips this source.
            loaderToReport = AdCacheManager.getDefaultReportStrategy().selectReport(defaultReportRequestId, currentLoader, isNeedPreloaded, true);
            if (loaderToReport != null) {
                String loaderMessage = StringDecoder.decode("") + loaderToReport.getLoaderTag();
                String priceMessage = StringDecoder.decode("") + loaderToReport.getEcpm();
            } else {
                StringDecoder.decode("");
            }
        } else {
            StringDecoder.decode("");
        }

        // 4. 获取广告池中符合条件的广告
        AdLoader bottomAdLoader = null;
        if (BottomAdPoolManager.getInstance().isPositionAllowed(vAdPosId, configBean)) {
            StringDecoder.decode("");
            // The bottom pool uses the ad request id, while the other sources each use their own
            // request id from the handler.
            bottomAdLoader = AdCacheManager.getDefaultAdStrategy().selectAd(defaultAdRequestId, currentLoader, isNeedPreloaded, true);
            if (bottomAdLoader != null) {
                String loaderMessage = StringDecoder.decode("") + bottomAdLoader.getLoaderTag();
                String priceMessage = StringDecoder.decode("") + bottomAdLoader.getEcpm();
            } else {
                StringDecoder.decode("");
            }
        } else {
            StringDecoder.decode("");
        }
        // 5. 从上报、高价位、缓存、底部广告中获取价格最高的广告
        AdLoader bestLoader = higherPriceLoader(loaderToReport,
                higherPriceLoader(loader,
                        higherPriceLoader(bottomAdLoader, cacheLoader)));

        // Because higherPriceLoader prefers its first argument on equal eCPM, the nested fold
        // breaks ties in this order: report first, then high-eCPM, then bottom pool, then handler
        // cache.
        if (bestLoader != null) {
            // Identity comparison: when the best candidate is the loader already in use, there is
            // nothing to switch to, so the method returns null.
            if (bestLoader == currentLoader) {
                StringDecoder.decode("");
                return null;
            }
            double bestPrice = bestLoader.getEcpm();
            String summaryMessage = StringDecoder.decode("") + bestLoader.getLoaderInfo()
                    + StringDecoder.decode("") + bestLoader.getLoaderTag()
                    + StringDecoder.decode("") + bestPrice;
            // When preloading is required and the current loader is preloaded, the price and rank
            // checks are skipped. A best loader at 2.0 is then returned even over a current loader
            // at 5.0.
            if (isNeedPreloaded && currentLoader != null && AdLoaderHelper.isPreloaded(currentLoader)) {
                String message = StringDecoder.decode("") + bestPrice;
            } else {
                // For example, with the current loader at 5.0 and the best at 4.5, the current
                // loader is kept and the method returns null.
                if (bestPrice < spareLoaderPriceLimit) {
                    String message = StringDecoder.decode("")
                            + bestPrice + StringDecoder.decode("") + spareLoaderPriceLimit
                            + StringDecoder.decode("");
                    return null;
                }

                // This is an exact double comparison, and ties are broken by getLoaderRank. For a
                // best bidding loader (rank 8) against a current loader of rank 10, the current
                // one stays. With no current loader, its rank is -1 and loses to any ranked best
                // loader, so currentLoader.getLoaderTag is never reached on null.
                if (bestPrice == spareLoaderPriceLimit) {
                    int bestNetworkPriority = getLoaderRank(bestLoader);
                    int currentNetworkPriority = getLoaderRank(currentLoader);
                    if (currentNetworkPriority >= bestNetworkPriority) {
                        String message = StringDecoder.decode("") + bestPrice
                                + StringDecoder.decode("") + bestLoader.getLoaderTag()
                                + StringDecoder.decode("") + currentLoader.getLoaderTag() + StringDecoder.decode("");
                        return null;
                    }
                }
            }

            // When needCheckBiddddddd is true, the caller receives the winner without it being
            // marked, which leaves that step to the caller.
            if (!needCheckBiddddddd) {
                bestLoader.markSelected();
            }

            return bestLoader;
        } else {
            return null;
        }
    }

    /**
     * Returns a two-slot array. Slot 0 holds the winner only if it passes the same checks as
     * chooseBestLoader, and then it is marked unless needCheckBiddddddd is set. Slot 1 holds a
     * spare, which is the candidate ordered right after the winner once the current loader is also
     * in the set. It holds the winner itself when the winner is cheaper than the current loader.
     */
    public static AdLoader[] chooseBestLoaders(String vAdPosId,
                                               XYAdHandler handler,
                                               AdLoader currentLoader,
                                               boolean isNeedPreloaded,
                                               boolean needCheckBiddddddd) {
        double spareLoaderPriceLimit = currentLoader != null ? currentLoader.getEcpm() : -1.0D;
        // 获取广告位配置
        PositionConfigBean configBean = ConfigHolder.getPositionConfig(vAdPosId);
        String defaultReportRequestId = handler.getReportRequestId();
        String defaultLoaderRequestId = handler.getLoaderRequestId();
        String handlerAdRequestId = handler.getHandlerRequestId();
        String defaultAdRequestId = handler.getAdRequestId();
        handler.getInnerRequestId();
        AdLoader[] result = new AdLoader[2];
        // 1. 获取可用的HighEcpmPositionLoader的AdLoader
        AdLoader[] highEcpmLoaders = null;
        if (HighEcpmPositionLoader.getInstance().checkPositionAllowed(vAdPosId, configBean)) {
            StringDecoder.decode("");

            // Each selectLoaders call returns an array. Only index 0 decides which branch runs,
            // and null entries anywhere in it are dropped later by addCandidates.
            highEcpmLoaders = AdCacheManager.getDefaultLoaderStrategy()
                    .selectLoaders(defaultLoaderRequestId, currentLoader, isNeedPreloaded);
            if (highEcpmLoaders != null && highEcpmLoaders[0] != null) {
                AdLoader loader = highEcpmLoaders[0];
                String loaderMessage = StringDecoder.decode("") + loader.getLoaderTag();
                String priceMessage = StringDecoder.decode("") + loader.getEcpm();
            } else {
                StringDecoder.decode("");
            }
        } else {
            StringDecoder.decode("");
        }

        // 2. 获取缓存中查询当前handler是否有已缓存的AdLoader
        AdLoader[] handlerLoaders = null;
        if (AdConfigManager.isCachedFlagOn()) {
            StringDecoder.decode("");
            handlerLoaders = AdCacheManager.getDefaultHandlerStrategy()
                    .selectLoaders(handlerAdRequestId, vAdPosId, handler.getLoadParams(), currentLoader, isNeedPreloaded);
            if (handlerLoaders != null && handlerLoaders[0] != null) {
                AdLoader loader = handlerLoaders[0];
                String loaderMessage = StringDecoder.decode("") + loader.getLoaderTag();
                String priceMessage = StringDecoder.decode("") + loader.getEcpm();
            } else {
                StringDecoder.decode("");
            }
        } else {
            StringDecoder.decode("");
        }

        // 3. 获取用于上报的AdLoader
        AdLoader[] reportLoaders = null;
        // 当广告位上配置了可以走缓存下载时,从缓存中获取用于上报的AdLoader
        if (configBean != null && configBean.isEnableCache()) {
            StringDecoder.decode("");
            reportLoaders = AdCacheManager.getDefaultReportStrategy()
                    .selectLoaders(defaultReportRequestId, currentLoader, isNeedPreloaded);
            if (reportLoaders != null && reportLoaders[0] != null) {
                AdLoader loader = reportLoaders[0];
                String loaderMessage = StringDecoder.decode("") + loader.getLoaderTag();
                String priceMessage = StringDecoder.decode("") + loader.getEcpm();
            } else {
                StringDecoder.decode("");
            }
        } else {
            StringDecoder.decode("");
        }

        // 4. 获取广告池中符合条件的广告
        AdLoader[] bottomAdLoaders = null;
        if (BottomAdPoolManager.getInstance().isPositionAllowed(vAdPosId, configBean)) {
            StringDecoder.decode("");
            bottomAdLoaders = AdCacheManager.getDefaultAdStrategy()
                    .selectLoaders(defaultAdRequestId, currentLoader, isNeedPreloaded);
            if (bottomAdLoaders != null && bottomAdLoaders[0] != null) {
                AdLoader loader = bottomAdLoaders[0];
                String loaderMessage = StringDecoder.decode("") + loader.getLoaderTag();
                String priceMessage = StringDecoder.decode("") + loader.getEcpm();
            } else {
                StringDecoder.decode("");
            }
        } else {
            StringDecoder.decode("");
        }

        // 5. 将各来源的广告放入有序集合,第一个为最佳广告,加入当前广告后其后一个为备胎广告
        NavigableSet<LoaderCandidate> adQueue = new TreeSet<>();
        // A TreeSet drops any element that compares equal to one already present. Because sources
        // are added in the order report, high-eCPM, bottom, handler, the earlier source keeps the
        // slot when two candidates compare equal under LoaderCandidate's ordering.
        addCandidates(adQueue, reportLoaders);
        addCandidates(adQueue, highEcpmLoaders);
        addCandidates(adQueue, bottomAdLoaders);
        addCandidates(adQueue, handlerLoaders);
        LoaderCandidate bestLoaderCandidate;
        if (!adQueue.isEmpty()) {
            // The head of the set under LoaderCandidate's ordering is taken as the best; an empty
            // set means no source produced a loader.
            bestLoaderCandidate = adQueue.first();
        } else {
            bestLoaderCandidate = null;
        }
        AdLoader bestLoader = bestLoaderCandidate != null ? bestLoaderCandidate.loader : null;
        // The current loader is added only after the best is fixed, so it can never become the
        // best here. It can only appear as the spare, and only if it orders after the best.
        addCandidates(adQueue, currentLoader);
        LoaderCandidate spareAdLoader;
        if (bestLoaderCandidate != null && !adQueue.isEmpty()) {
            // higher returns the next element strictly after the best, or null when the best is
            // the last element in the set.
            spareAdLoader = adQueue.higher(bestLoaderCandidate);
        } else {
            spareAdLoader = null;
        }

        // The spare is stored before any check, so every early return below still carries it while
        // slot 0 stays null.
        result[0] = null;
        result[1] = spareAdLoader != null ? spareAdLoader.loader : null;
        if (bestLoader != null) {
            // If a source returned the current loader itself, only the spare is reported and
            // nothing is marked.
            if (bestLoader == currentLoader) {
                StringDecoder.decode("");
                return result;
            }

            double bestPrice = bestLoader.getEcpm();
            String summaryMessage = StringDecoder.decode("") + bestLoader.getLoaderInfo()
                    + StringDecoder.decode("") + bestLoader.getLoaderTag()
                    + StringDecoder.decode("") + bestPrice;
            if (isNeedPreloaded && currentLoader != null && AdLoaderHelper.isPreloaded(currentLoader)) {
                String message = StringDecoder.decode("") + bestPrice;
            } else {
                if (bestPrice < spareLoaderPriceLimit) {
                    String message = StringDecoder.decode("")
                            + bestPrice + StringDecoder.decode("") + spareLoaderPriceLimit
                            + StringDecoder.decode("");
                    // A cheaper best loader is demoted to the spare slot, replacing the higher()
                    // result. For example, with current at 5.0 and best at 4.5, the result is
                    // {null, best}.
                    result[1] = bestLoader;
                    return result;
                }

                if (bestPrice == spareLoaderPriceLimit) {
                    int bestNetworkPriority = getLoaderRank(bestLoader);
                    int currentNetworkPriority = getLoaderRank(currentLoader);
                    if (currentNetworkPriority >= bestNetworkPriority) {
                        String message = StringDecoder.decode("") + bestPrice
                                + StringDecoder.decode("") + bestLoader.getLoaderTag()
                                + StringDecoder.decode("") + currentLoader.getLoaderTag() + StringDecoder.decode("");
                        // On an eCPM tie where the current loader ranks at least as high, slot 0
                        // stays null and the earlier spare is kept.
                        return result;
                    }
                }
            }

            if (!needCheckBiddddddd) {
                bestLoader.markSelected();
            }
            // Slot 0 is set only after every check has passed, so a non-null result[0] means the
            // caller should switch to that loader.
            result[0] = bestLoader;
        }

        return result;
    }

    /**
     * The varargs parameter accepts either a source's array or a single loader. A null array adds
     * nothing, and a null single loader, such as a missing current loader, arrives as a
     * one-element array whose null entry is skipped.
     */
    private static void addCandidates(Collection<LoaderCandidate> adQueue, AdLoader... adLoaders) {
        if (adLoaders != null) {
            for (AdLoader adLoader : adLoaders) {
                if (adLoader != null) {
                    adQueue.add(new LoaderCandidate(adLoader));
                }
            }

        }
    }

    /**
     * Builds a list of cached ad ids for the position. Only the report source is keyed by the
     * position's vAdPosId, which falls back to pid when the config is missing or its value is
     * empty. The other three sources are keyed by adType as a string. All four gates use pid, and
     * the list is empty when no gate passes or no source has cached loaders.
     */
    public static List<AdInfo3> getSortedLoaders(@NonNull String pid, int adType) {
        PositionConfigBean positionConfigBean = ConfigHolder.getPositionConfig(pid);
        String vAdPid = positionConfigBean != null ? positionConfigBean.getVAdPosId() : null;
        if (TextUtils.isEmpty(vAdPid)) {
            vAdPid = pid;
        }
        // The three caller ids are the same string. For example, adType 3 gives "3" for the
        // handler, default-loader and default-ad lookups.
        String callerIdHandler = String.valueOf(adType);
        String callerIdDefaultLoader = String.valueOf(adType);
        String callerIdDefaultAd = String.valueOf(adType);
        List<AdInfo3> addInfo = new ArrayList();

        boolean isPositionAllowedHighEcpmPositionLoader = HighEcpmPositionLoader.getInstance().checkPositionAllowed(pid, positionConfigBean);
        boolean isCachedFlagOn = AdConfigManager.isCachedFlagOn();
        boolean isAllowReportGetCache = positionConfigBean != null && positionConfigBean.isEnableCache();
        boolean isPositionAllowBottomPool = BottomAdPoolManager.getInstance().isPositionAllowed(pid, positionConfigBean);

        if (isAllowReportGetCache) {
            addLoaders(addInfo, AdCacheManager.getDefaultReportStrategy()
                    .getCachedLoaders(vAdPid, true));
        }

        if (isPositionAllowedHighEcpmPositionLoader) {
            addLoaders(addInfo, AdCacheManager.getDefaultLoaderStrategy()
                    .getCachedLoaders(callerIdDefaultLoader, true));
        }

        if (isPositionAllowBottomPool) {
            addLoaders(addInfo, AdCacheManager.getDefaultAdStrategy()
                    .getCachedLoaders(callerIdDefaultAd, true));
        }

        if (isCachedFlagOn) {
            addLoaders(addInfo, AdCacheManager.getDefaultHandlerStrategy()
                    .getCachedLoaders(callerIdHandler, true));
        }

        // Sorts the list in place using the order defined by DoubleValueComparator, covering ids
        // from all enabled sources together.
        Collections.sort(addInfo, new DoubleValueComparator());
        return addInfo;
    }

    /**
     * Maps a loader to a tie-break rank where higher wins. A null loader gives -1, and a loader
     * with isOtherNotWifi false gives 10. Otherwise the flags give 9 when bidding, wifi and mobile
     * are all false, then 8 for bidding, 7 for wifi and 6 for mobile, checked in that order.
     */
    private static int getLoaderRank(@Nullable AdLoader loader) {
        if (loader == null) {
            return -1;
        } else {
            boolean isBidding = loader.isBidding();
            boolean isWifi = loader.isWifi();
            boolean isMobile = loader.isMobile();
            boolean otherNotWifi = loader.isOtherNotWifi();
            // With otherNotWifi true and none of the three other flags set, the loader takes rank
            // 9, just below the top rank.
            boolean isHighEcpmWifi = otherNotWifi && !isBidding && !isWifi && !isMobile;
            if (!loader.isOtherNotWifi()) {
                return 10;
            } else if (isHighEcpmWifi) {
                return 9;
            } else if (isBidding) {
                return 8;
            } else if (isWifi) {
                return 7;
            } else {
                return isMobile ? 6 : 0;
            }
        }
    }
}
