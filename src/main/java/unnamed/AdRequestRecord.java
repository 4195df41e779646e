/*
 * A mutable bean holding one ad request's fields for statistics, made mostly of plain setters, a
 * few getters and some derived values. setLoadStartMs opens a request by stamping a fresh random
 * UUID as its id, so each call starts a new identity. getElapsed measures against
 * SystemClock.uptimeMillis. adStartTime and endTime must therefore be on that same clock for
 * durations to make sense.
 */
package unnamed;

import android.os.SystemClock;

import java.util.UUID;

/**
 * One position's request as AdRequestTracker records it for the statistics: the position and its
 * strategy, when the load started and ended, the price, the result and the error. A load start opens
 * the request (its id).
 */
public class AdRequestRecord {
    /**
     * Null until setLoadStartMs is first called; each later call replaces it with a new id.
     */
    private String requestId;
    private long loadStartMs;
    private String posName;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    /**
     * The start time that getElapsed subtracts, read on the uptimeMillis scale; it is zero until
     * set.
     */
    private long adStartTime;
    private String bidKeyValue;
    private double bidPrice;
    private String bidStrategy;
    private boolean bidding;
    private String crowdId;
    /**
     * Zero means the request has not ended, and getElapsed then measures up to the current uptime
     * instead.
     */
    private long endTime;
    private int errorCode;
    private String errorMsg;
    private String extraInfo;
    private int failCode;
    private String filterKey;
    private double floorPrice;
    private int httpCode;
    private boolean loadFinished;
    private String packageName;
    private double price;
    private int priority;
    /**
     * A boxed Long, so unlike the other times it is null when never set, and getRequestStartTime
     * returns that null.
     */
    private Long requestStartTime;
    private int resultCode;
    private String sourceTag;
    private int status;
    private int statusCode;
    private String stgId;
    private String stgName;
    private String strategyId;
    private int strategyResult;
    private int strategyType;
    private int strategyTypeName;
    private String vAdPosId;
    private String vadPosName;

    /** A load starts: the request gets its id and its start time. */
    public void setLoadStartMs(long loadStartMs) {
        this.loadStartMs = loadStartMs;
        // A new random UUID on every call, so a second call for the same load replaces the id and
        // only the last one is kept.
        this.requestId = UUID.randomUUID().toString();
    }

    public String getRequestId() { return requestId; }
    public long getLoadStartMs() { return loadStartMs; }
    public long getStartTime() { return adStartTime; }
    /** How long the request has run, from its start to its end (or now). */
    public long getElapsed() { return (endTime > 0 ? endTime : SystemClock.uptimeMillis()) - adStartTime; }
    /**
     * Returns the same value as getElapsed.
     */
    public long getLogDuration() { return getElapsed(); }
    /** The key the request was filtered under: the one a failure names. */
    public String getFailMessage() { return filterKey; }
    /** The request's position and its source tag. */
    public String getPosTag() { return posName + (sourceTag == null ? "" : ":" + sourceTag); }
    /**
     * Null when no strategy was set, so callers must handle that.
     */
    public String getBidStrategyOrNull() { return bidStrategy; }

    public void setPosName(String posName) { this.posName = posName; }
    public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    public void setAdStartTime(long adStartTime) { this.adStartTime = adStartTime; }
    public void setBidKeyValue(String bidKeyValue) { this.bidKeyValue = bidKeyValue; }
    public void setBidPrice(double bidPrice) { this.bidPrice = bidPrice; }
    public void setBidStrategy(String bidStrategy) { this.bidStrategy = bidStrategy; }
    public void setBidding(boolean bidding) { this.bidding = bidding; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    /**
     * A nonzero value freezes getElapsed at the request's end.
     */
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public void setFailCode(int failCode) { this.failCode = failCode; }
    public void setFilterKey(String filterKey) { this.filterKey = filterKey; }
    public void setFloorPrice(double floorPrice) { this.floorPrice = floorPrice; }
    public void setHttpCode(int httpCode) { this.httpCode = httpCode; }
    public void setLoadFinished(boolean loadFinished) { this.loadFinished = loadFinished; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setPrice(double price) { this.price = price; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setRequestStartTime(Long requestStartTime) { this.requestStartTime = requestStartTime; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }
    public void setStatus(int status) { this.status = status; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public void setStgName(String stgName) { this.stgName = stgName; }
    public void setStrategyId(String strategyId) { this.strategyId = strategyId; }
    public void setStrategyResult(int strategyResult) { this.strategyResult = strategyResult; }
    public void setStrategyType(int strategyType) { this.strategyType = strategyType; }
    public void setStrategyTypeName(int strategyTypeName) { this.strategyTypeName = strategyTypeName; }
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    public String getPosName() { return posName; }
    public long getEndTime() { return endTime; }
    public int getFailCode() { return failCode; }
    public int getErrorCode() { return errorCode; }
    public double getPrice() { return price; }
    public Long getRequestStartTime() { return requestStartTime; }
    public int getResultCode() { return resultCode; }
    public int getStatus() { return status; }
    public String getStrategyId() { return strategyId; }
}
