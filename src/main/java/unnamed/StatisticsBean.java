package unnamed;

/** The timing of one config load: when it started and ended, and its status (0 loaded, -1 failed). */
public class StatisticsBean {
    private long startTime;
    private long endTime;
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
}
