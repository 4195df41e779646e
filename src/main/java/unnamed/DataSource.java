package unnamed;

/**
 * The app's data source that the SDK reads through SdkBridge.
 */
public interface DataSource {
}
