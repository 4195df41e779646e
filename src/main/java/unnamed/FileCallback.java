/*
 * Receives each processed file together with its id and position.
 */
package unnamed;

import java.io.File;

// 文件回调接口
public interface FileCallback {
    void onFileProcessed(File file, String fileId, int position);
}
