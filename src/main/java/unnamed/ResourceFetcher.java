/*
 * Interface that turns a LoadRequest into a non-null LoadResult and provides a separate cleanup
 * hook.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResourceFetcher<T, Y> {
    @NonNull
    LoadResult<T, Y> fetch(@NonNull LoadRequest loadRequest);

    void cleanup();
}
