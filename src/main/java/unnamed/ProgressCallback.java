/*
 * A callback that receives progress updates as strings and is told of completion either with a
 * file path or without one.
 */
package unnamed;

public interface ProgressCallback {
    void setProgressData(String data);
    void complete(String filePath);
    void complete();
}
