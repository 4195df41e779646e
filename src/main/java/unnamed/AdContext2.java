/*
 * A mutable record for one chain link, filled by setters and read through getters. Several getters
 * read the same field under different names, so changing one field affects more than one accessor.
 * Builder holds what all links of one request share, while each link has its own instance. The
 * strategy, parallel and bidding answers are all worked out from the autoStrategy and bidStrategy
 * flags rather than stored.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.core.XYAdHandler;

/**
 * What one link of a position's loader chain is built from: the handler that requested the ad,
 * the position, the link's priority level, the page's listener and the request's ad info.
 */
public class AdContext2 {
    /** How the position's loaders compete: in waterfall order, or by bidding. */
    public enum Strategy {
        WATERFALL,
        BIDDING
    }

    /** What all links of one request share. */
    public static class Builder {
        private XYAdRequest request;
        /**
         * The caller sets this value; nothing here stamps the time, so it stays 0 until
         * setRequestTime runs.
         */
        private long requestTime;

        public void setRequest(XYAdRequest request) {
            this.request = request;
        }

        public void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        public XYAdRequest getRequest() {
            return request;
        }

        public long getRequestTime() {
            return requestTime;
        }
    }

    private XYAdHandler handler;
    private int priority;
    private String handlerKey;
    private String adPosition;
    private AdFailListener failListener;
    private Context context;
    private AdInfo2 adInfo;
    private String stgId;
    private int adPositionType;
    private String positionKey;
    private Builder builder;
    /**
     * This one flag turns on both parallel loading and, through getStrategy, bidding.
     */
    private boolean autoStrategy;
    private int autoStrategyType;
    private String autoStrategyId;
    private boolean bidStrategy;
    private String sourceType;

    public void setHandler(XYAdHandler handler) { this.handler = handler; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setHandlerKey(String handlerKey) { this.handlerKey = handlerKey; }
    public void setAdPosition(String adPosition) { this.adPosition = adPosition; }
    public void setFailListener(AdFailListener failListener) { this.failListener = failListener; }
    public void setContext(Context context) { this.context = context; }
    public void setAdInfo(AdInfo2 adInfo) { this.adInfo = adInfo; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public void setPositionKey(String positionKey) { this.positionKey = positionKey; }
    public void setBuilder(Builder builder) { this.builder = builder; }
    public void setAutoStrategy(boolean autoStrategy) { this.autoStrategy = autoStrategy; }
    public void setAutoStrategyType(int autoStrategyType) { this.autoStrategyType = autoStrategyType; }
    public void setAutoStrategyId(String autoStrategyId) { this.autoStrategyId = autoStrategyId; }
    public void setBidStrategy(boolean bidStrategy) { this.bidStrategy = bidStrategy; }
    public void setSourceType(String sourceType) { this.sourceType = sourceType; }

    public XYAdHandler getHandler() { return handler; }
    /**
     * getPosId and getPlacement both read adPosition, and getAdSource and getSourceKey both read
     * handlerKey.
     */
    public String getPosId() { return adPosition; }
    /** The link's priority level: links of the same position are joined from the first level down. */
    public int getLevel() { return priority; }
    public int getPriority() { return priority; }
    public String getPlacementKey() { return positionKey; }
    public String getAdSource() { return handlerKey; }
    public AdFailListener getCallback() { return failListener; }
    /**
     * Returns the ad info passed to setAdInfo.
     */
    public AdInfo2 getLoaderPool() { return adInfo; }
    public Context getContext() { return context; }
    /**
     * Returns the id passed to setStgId.
     */
    public String getName() { return stgId; }
    public String getPlacement() { return adPosition; }
    public String getSourceKey() { return handlerKey; }
    public String getSourceType() { return sourceType; }
    public int getAdPositionType() { return adPositionType; }
    public Builder getBuilder() { return builder; }
    public String getAutoStrategyId() { return autoStrategyId; }

    public Strategy getStrategy() {
        // Either flag selects bidding: (auto, bid) of (true, false), (false, true) or (true, true)
        // give BIDDING. Only (false, false) gives WATERFALL.
        return autoStrategy || bidStrategy ? Strategy.BIDDING : Strategy.WATERFALL;
    }

    public boolean isBiddingEnabled() {
        // Reads only the bid flag, so an auto-only link gets BIDDING from getStrategy while this
        // stays false.
        return bidStrategy;
    }

    /** An auto strategy loads the level's loaders side by side. */
    public boolean isParallelAllowed() {
        return autoStrategy;
    }

    public int getBiddingType() {
        // Returned as stored, even when autoStrategy is false.
        return autoStrategyType;
    }
}
