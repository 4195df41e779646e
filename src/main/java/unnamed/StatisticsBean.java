/*
 * Holds one load's timing and outcome: a caller fills it through setters and reads it back when
 * the result is reported. Nothing is computed here, and unset fields read 0, 0.0 or null.
 */
package unnamed;

/**
 * The timing of one config load: when it started and ended, and its status (0 loaded, -1 failed);
 * for a loader's load also its position, network, session, and when it loaded and was cached.
 */
public class StatisticsBean {
    /**
     * Nothing derives a duration here; endTime minus startTime gives one only after both setters
     * have run, since an unset end reads 0.
     */
    private long startTime;
    private long endTime;
    /**
     * Status starts at 0, the same value a completed load gets, so a bean whose status was never
     * set reads as loaded.
     */
    private int status;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
    /**
     * Position, source, key and group identify which load the timing belongs to.
     */
    private String adPosId;
    private String adSource;
    private String positionKey;
    private int sessionId;
    private String groupId;
    /**
     * Load, finish and cache times are set independently; none is checked against another.
     */
    private long loadTime;
    private long finishTime;
    private long cacheTime;

    public String getAdPosId() { return adPosId; }
    public void setAdPosId(String adPosId) { this.adPosId = adPosId; }
    public String getAdSource() { return adSource; }
    public void setAdSource(String adSource) { this.adSource = adSource; }
    public void setPositionKey(String positionKey) { this.positionKey = positionKey; }
    public String getPositionKey() { return positionKey; }
    public int getSessionId() { return sessionId; }
    public void setSessionId(int sessionId) { this.sessionId = sessionId; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public long getLoadTime() { return loadTime; }
    public void setLoadTime(long loadTime) { this.loadTime = loadTime; }
    public long getFinishTime() { return finishTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
    public long getCacheTime() { return cacheTime; }
    public void setCacheTime(long cacheTime) { this.cacheTime = cacheTime; }

    private double price;
    private String detail;

    /** The price the ad loaded at (-1 once a pool has picked it). */
    public void setPrice(double price) { this.price = price; }
    /**
     * Reads 0.0 until setPrice runs.
     */
    public double getPrice() { return price; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getDetail() { return detail; }

    /** A bidding load's floor, bid key, bid price and extra info, as the request tracking reads them. */
    private double floorPrice;
    private String bidKey;
    private double bidPrice;
    private String extraInfo;

    public double getFloorPrice() { return floorPrice; }
    /**
     * Floor price defaults to 0.0 when never set.
     */
    public void setFloorPrice(double floorPrice) { this.floorPrice = floorPrice; }
    public String getBidKey() { return bidKey; }
    public double getBidPrice() { return bidPrice; }
    public String getExtraInfo() { return extraInfo; }
}
