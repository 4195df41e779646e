/*
 * A mutable bean with one getter and setter per field and no checks. Unset strings stay null, and
 * unset numbers stay zero.
 */
package unnamed;

/** What a request reports of the cached ad pushed to it: the ad's position, network, price, type and style. */
public class XYAdReportData {
    private String adPositionId;
    private String sourceType;
    /**
     * Stored as a double exactly as set; no unit or rounding is applied here.
     */
    private double ecpm;
    private int adType;
    private int adStyle;

    public void setAdPositionId(String adPositionId) { this.adPositionId = adPositionId; }
    public String getAdPositionId() { return adPositionId; }
    public void setSourceType(String sourceType) { this.sourceType = sourceType; }
    public String getSourceType() { return sourceType; }
    public void setEcpm(double ecpm) { this.ecpm = ecpm; }
    public double getEcpm() { return ecpm; }
    public void setAdType(int adType) { this.adType = adType; }
    public int getAdType() { return adType; }
    public void setAdStyle(int adStyle) { this.adStyle = adStyle; }
    public int getAdStyle() { return adStyle; }
}
