package unnamed;

/**
 * Processes the statistics data before it is sent: the type AppConfig's builder takes and hands on
 * (AppConfig.getDataProcessor); the config's user supplies the implementation.
 */
public interface DataProcessor {
}
