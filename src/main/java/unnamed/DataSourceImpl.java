package unnamed;

/**
 * The app's data source for the SDK (SdkBridgeHolder).
 */
public class DataSourceImpl implements DataSource {
}
