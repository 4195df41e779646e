/*
 * Two getters the SDK reads: a class name and the DataSource object.
 */
package unnamed;

/**
 * What the app hands the SDK: the class that serves its data, and that data source.
 */
public interface SdkBridge {
    String getClassName();

    DataSource getDataSource();
}
