/*
 * Holds one ad position's config with plain getters and setters; the only logic is isAutoStrategy.
 * The two source lists are adConfig for the waterfall and bidConfigs for bidding sources. Each
 * source is a PositionConfigItem with its own network, price, priority, weight and show limit. The
 * defaults carry weight: a timeout of 5000, empty but non-null source lists, all switches off, and
 * an ecpmLimit of Integer.MAX_VALUE.
 */
package com.xiang.yun.major.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The config of one ad position: its sources in waterfall order (each a network's slot with its
 * ad type and ecpm), the floor price, the load timeout, and whether loaded ads may be cached.
 */
public class PositionConfigBean {
    private String adPosId;
    /**
     * Each source item carries its own adPositionType field, set separately from this one.
     */
    private int adPositionType;
    private String stgId;
    /**
     * The pool config classes reuse this string field to name their pool position.
     */
    private String adPoolId;
    /**
     * All boolean switches start false, so a config that omits them leaves caching and both
     * automatic behaviours off.
     */
    private boolean enableCache;
    /**
     * A double that stays 0.0 when the config gives no floor.
     */
    private double floorPrice;
    /**
     * 5000 unless the config sets it. The class fixes no unit, and setTimeout accepts any value,
     * including 0 or a negative one.
     */
    private long timeout = 5000;
    private boolean configFromCache;
    /**
     * Stored as given; null until set.
     */
    private String recordShowCountKey;
    private int maxShowCount;
    /**
     * Both lists start empty, so a position with no sources still answers a list. The setters copy
     * the list they are given, so later changes to the caller's list do not reach here; a null
     * argument stores null.
     */
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();
    private String vAdPosId;
    private boolean cacheEmptyAutoPush;
    private boolean cacheNotEmptyAutoBidding;
    /** The position's names and its auto strategy, as the request tracking (AdRequestTracker) reports them. */
    private String adPosName;
    private String adPositionTypeName;
    private String vadPosName;
    private String stgName;
    private String crowdId;
    private String autoStrategyId;
    private int autoStrategyType;
    private boolean bidStrategy;
    /**
     * Integer.MAX_VALUE by default, so unless the config lowers it, only a price of 2147483647 or
     * more would reach the limit.
     */
    private int ecpmLimit = Integer.MAX_VALUE;

    public String getAdPosId() { return adPosId; }
    public void setAdPosId(String adPosId) { this.adPosId = adPosId; }
    public int getAdPositionType() { return adPositionType; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public String getStgId() { return stgId; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public String getAdPoolId() { return adPoolId; }
    public void setAdPoolId(String adPoolId) { this.adPoolId = adPoolId; }
    public boolean isEnableCache() { return enableCache; }
    public void setEnableCache(boolean enableCache) { this.enableCache = enableCache; }
    public double getFloorPrice() { return floorPrice; }
    public void setFloorPrice(double floorPrice) { this.floorPrice = floorPrice; }
    public long getTimeout() { return timeout; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    public boolean isConfigFromCache() { return configFromCache; }
    public void setConfigFromCache(boolean configFromCache) { this.configFromCache = configFromCache; }
    /** The key under which the position's shows are counted each day. */
    public String getRecordShowCountKey() { return recordShowCountKey; }
    public void setRecordShowCountKey(String recordShowCountKey) { this.recordShowCountKey = recordShowCountKey; }
    /** How many shows a day the position allows; 0 for no limit. */
    public int getMaxShowCount() { return maxShowCount; }
    public void setMaxShowCount(int maxShowCount) { this.maxShowCount = maxShowCount; }
    public ArrayList<PositionConfigItem> getAdConfig() { return adConfig; }
    public void setAdConfig(List<PositionConfigItem> adConfig) { this.adConfig = adConfig == null ? null : new ArrayList<>(adConfig); }
    /** The position's bidding sources: they load side by side and the best bid is weighed against the waterfall. */
    public ArrayList<PositionConfigItem> getBidConfigs() { return bidConfigs; }
    public void setBidConfigs(List<PositionConfigItem> bidConfigs) { this.bidConfigs = bidConfigs == null ? null : new ArrayList<>(bidConfigs); }
    /** The position whose cached ads this position takes; none when it takes its own. */
    public String getVAdPosId() { return vAdPosId; }
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    /** Whether a request that leaves the position's cache empty preloads the next ad. */
    public boolean isCacheEmptyAutoPush() { return cacheEmptyAutoPush; }
    public void setCacheEmptyAutoPush(boolean cacheEmptyAutoPush) { this.cacheEmptyAutoPush = cacheEmptyAutoPush; }
    /** Whether a cached ad of the position is reported (pushed) to a new request. */
    public boolean isCacheNotEmptyAutoBidding() { return cacheNotEmptyAutoBidding; }
    public void setCacheNotEmptyAutoBidding(boolean cacheNotEmptyAutoBidding) { this.cacheNotEmptyAutoBidding = cacheNotEmptyAutoBidding; }

    /** One source of a position: a network (platform) slot. */
    public String getAdPosName() { return adPosName; }
    public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    public String getAdPositionTypeName() { return adPositionTypeName; }
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    public String getVadPosName() { return vadPosName; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    public String getStgName() { return stgName; }
    public void setStgName(String stgName) { this.stgName = stgName; }
    public String getCrowdId() { return crowdId; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    public String getAutoStrategyId() { return autoStrategyId; }
    public void setAutoStrategyId(String autoStrategyId) { this.autoStrategyId = autoStrategyId; }
    public int getAutoStrategyType() { return autoStrategyType; }
    public void setAutoStrategyType(int autoStrategyType) { this.autoStrategyType = autoStrategyType; }
    /** A position on an auto strategy: its sources are ranked by ecpm when it loads (AdRankingManager). */
    public boolean isAutoStrategy() { return autoStrategyId != null; }
    /** The config says the position's bidding sources decide: its waterfall then only takes cached ads. */
    public boolean isBidStrategy() { return bidStrategy; }
    public void setBidStrategy(boolean bidStrategy) { this.bidStrategy = bidStrategy; }
    /** Sources priced at or above this have their shows counted against their own daily limit. */
    public int getEcpmLimit() { return ecpmLimit; }
    public void setEcpmLimit(int ecpmLimit) { this.ecpmLimit = ecpmLimit; }

    /**
     * One source of a position; the same class is used in both adConfig and bidConfigs.
     */
    public static class PositionConfigItem {
        private String adId;
        private String adPlatform;
        /**
         * adType and adStyle are int codes stored as given, with no check on their range.
         */
        private int adType;
        private int adStyle;
        /**
         * A double, while the position's ecpmLimit is an int.
         */
        private double ecpmPrice;
        /**
         * priority and weight are plain ints read back as given; nothing in this class sorts
         * sources by them.
         */
        private int priority;
        private int weight;
        /**
         * False unless set; isBidding and setBidding sit apart below but act on this one field.
         */
        private boolean bidding;
        private int adPositionType;
        private boolean useIcon;
        private String recordShowCountKey;
        /**
         * Each source has its own key and daily count, separate from the position's fields of the
         * same names.
         */
        private int maxShowCount;

        public String getAdId() { return adId; }
        public void setAdId(String adId) { this.adId = adId; }
        public String getAdPlatform() { return adPlatform; }
        public void setAdPlatform(String adPlatform) { this.adPlatform = adPlatform; }
        public int getAdType() { return adType; }
        public void setAdType(int adType) { this.adType = adType; }
        public int getAdStyle() { return adStyle; }
        public void setAdStyle(int adStyle) { this.adStyle = adStyle; }
        public double getEcpmPrice() { return ecpmPrice; }
        public void setEcpmPrice(double ecpmPrice) { this.ecpmPrice = ecpmPrice; }
        /**
         * getPriority and getPriorityS return the same field.
         */
        public int getPriority() { return priority; }

        /** The priority level a source's chain link is grouped by. */
        public int getPriorityS() { return priority; }
        public void setPriority(int priority) { this.priority = priority; }
        public int getWeight() { return weight; }
        public void setWeight(int weight) { this.weight = weight; }
        public boolean isBidding() { return bidding; }
        /** The type of the position the source serves. */
        public int getAdPositionType() { return adPositionType; }
        public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
        /** A splash source that shrinks into a small (click-eye) window when it closes. */
        public boolean isUseIcon() { return useIcon; }
        public void setUseIcon(boolean useIcon) { this.useIcon = useIcon; }
        public void setBidding(boolean bidding) { this.bidding = bidding; }
        /** The key a source's shows are counted under (KeyCountRegistry), and how many a day it may show. */
        public String getRecordShowCountKey() { return recordShowCountKey; }
        public void setRecordShowCountKey(String recordShowCountKey) { this.recordShowCountKey = recordShowCountKey; }
        public int getMaxShowCount() { return maxShowCount; }
        public void setMaxShowCount(int maxShowCount) { this.maxShowCount = maxShowCount; }
    }
}
