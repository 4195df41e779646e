/*
 * Holds the parsed global config as public mutable fields with no logic of their own, and readers
 * take the fields straight off an instance. The nested types group the switch block, the
 * per-source price floors, the loader snapshots by position type, and the exclusion and pool lists
 * by position type. Only rangeOffset has a default (3); the other reference fields start null and
 * the numbers start at 0 until the parser fills them.
 */
package unnamed;

import java.util.List;

/**
 * The ad server's global config (GlobalConfigRequest, NetworkClient): the white list and random
 * threshold of shows, the switches, the floor prices, the platforms' ids (productConfig, as JSON),
 * each position type's loader settings and the pool and loader rules by position type.
 */
public class AdSourceManager {
    public List<String> whiteList;
    /**
     * Boxed, so it stays null when the config leaves it out, unlike the int fields, which default
     * to 0.
     */
    public Integer randomThreshold;
    public SwitchItem switchItem;
    public String pricePrimary;
    public String priceSecondary;
    public String productConfig;
    public String stringConfig;
    public String stringConfig2;
    public String stringConfig3;
    public List<AdSourceSnapshot> snapshots;
    public int intervalCount;
    public List<PositionRule> positionRules;
    public List<SourceItem> sources;
    /** How many levels past the first unfinished one a ranked position (AdLoadScheduler) loads at once. */
    public int rangeOffset = 3;

    /** The switches of the ad layer and the values they come with. */
    public static class SwitchItem {
        public boolean switchOn;
        public boolean flagOn;
        public boolean forceEnabled;
        public boolean cachedFlagOn;
        /**
         * Boxed, so null means the config gave no cached price.
         */
        public Double cachedPrice;
        public List<String> adIdList;
        public int state;
        public int status;
        public String sourceId;
        public int adType;
        public String priceKey;
        public String extra;
        public List<SwitchItemEntry> entries;
        /** How long an ad waits in a pool before the cached-ad report (AdPicker) takes it, in minutes. */
        public int cacheMinutes;
    }

    /** A source id and the lowest price at which its ads are taken. */
    public static class SwitchItemEntry {
        public int id;
        public double minPrice;
    }

    /** The loader settings of one position type: the loader index and the load time (timeout). */
    public static class AdSourceSnapshot {
        public int positionId;
        public int loaderIndex;
        public int loadTime;

        /**
         * Builds a new snapshot holding the same three int values, so changing the copy leaves
         * this snapshot untouched.
         */
        public AdSourceSnapshot copy() {
            AdSourceSnapshot copy = new AdSourceSnapshot();
            copy.positionId = positionId;
            copy.loaderIndex = loaderIndex;
            copy.loadTime = loadTime;
            return copy;
        }
    }

    /** The sources that may not load at positions of a type. */
    public static class PositionRule {
        public int positionType;
        public List<String> sourceIds;
    }

    /** The pools that positions of a type may take from. */
    public static class SourceItem {
        public int positionType;
        public List<String> allowedPools;
    }
}
