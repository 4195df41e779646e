/*
 * Eagerly created singleton that implements SdkBridge by returning one DataSourceImpl built in its
 * private constructor, and reports that class's name.
 */
package unnamed;

public class SdkBridgeHolder implements SdkBridge {

    public static final SdkBridgeHolder INSTANCE = new SdkBridgeHolder();
    public final DataSource dataSource;

    private SdkBridgeHolder() {
        dataSource = new DataSourceImpl();
    }

    public static SdkBridgeHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public String getClassName() {
        return DataSourceImpl.class.getName();
    }

    @Override
    public DataSource getDataSource() {
        return dataSource;
    }
}
