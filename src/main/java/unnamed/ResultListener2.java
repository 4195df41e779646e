/*
 * Callback that receives a ConfigItem with its local file paths and a flag that forces thumbnail
 * loading.
 */
package unnamed;

import java.util.List;

public interface ResultListener2 {
    void onResult(
            final ConfigItem bean,
            final List<String> localFilePaths,
            final boolean forceLoadThumb);
}
