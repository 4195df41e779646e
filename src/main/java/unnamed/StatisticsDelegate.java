package unnamed;

/** The third-party statistics class the config names. */
public interface StatisticsDelegate {
}
