/*
 * A plain holder with no logic. The lock flag starts false and the statistics bean starts null,
 * and both change only through their setters.
 */
package unnamed;

/** What a handler keeps of one of its positions for the request tracking: a lock and the statistics of its last load. */
public class AdSlotState {
    private boolean locked;
    private StatisticsBean statisticsBean;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public StatisticsBean getStatisticsBean() {
        return statisticsBean;
    }

    public void setStatisticsBean(StatisticsBean statisticsBean) {
        this.statisticsBean = statisticsBean;
    }
}
