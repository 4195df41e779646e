package unnamed;

/**
 * Reports the ad layer's statistics to the app's event tracking (Analytics2).
 */
public final class StatisticsReporter {
    public static final String TAG = "AdStatistics";
    static final String EVENT_CONFIG_LOAD = "ad_config_load";

    private StatisticsReporter() {
    }

    /** A config load: its status and how long it took. */
    public static void report(StatisticsBean bean) {
        Analytics2.reportEvent(EVENT_CONFIG_LOAD, bean.getStatus(), bean.getEndTime() - bean.getStartTime());
    }
}
