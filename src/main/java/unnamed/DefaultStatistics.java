package unnamed;

/**
 * The statistics delegate used when the config names no third-party one.
 */
public class DefaultStatistics implements StatisticsDelegate {
}
