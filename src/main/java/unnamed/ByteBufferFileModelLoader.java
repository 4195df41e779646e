/*
 * Plugs into Glide's model-loader registry to turn any File into a ByteBuffer holding its whole
 * contents. The factory hands out a new loader per build. Each request's load data pairs a cache
 * key made from the File with a fetcher that reads the file when Glide calls loadData. Success and
 * failure are both reported through Glide's data callback.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ByteBufferUtil;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A {@link ModelLoader} that converts {@link File}s to {@link ByteBuffer ByteBuffers}.
 */
public class ByteBufferFileModelLoader implements ModelLoader<File, ByteBuffer> {
  private static final String TAG = "ByteBufferFileLoader";

  @Override
  public LoadData<ByteBuffer> buildLoadData(@NonNull File model, int width, int height,
      @NonNull Options options) {
    // The cache key wraps the File itself, so two requests share cached data when their File
    // objects are equal.
    return new LoadData<>(new ObjectKey(model), new ByteBufferFetcher(model));
  }

  @Override
  public boolean handles(@NonNull File model) {
    // Accepts every File without checking that it exists; a missing file only fails later in
    // loadData.
    return true;
  }

  /**
   * Factory for loading {@link ByteBuffer ByteBuffers} from {@link File}s.
   */
  public static class ByteBufferFileLoaderFactory implements ModelLoaderFactory<File, ByteBuffer> {

    @NonNull
    @Override
    public ModelLoader<File, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new ByteBufferFileModelLoader();
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * Fetches the contents of a file as a {@link ByteBuffer}.
   */
  public static final class ByteBufferFetcher implements DataFetcher<ByteBuffer> {
    private final File file;

    public ByteBufferFetcher(File file) {
      this.file = file;
    }

    @Override
    public void loadData(@NonNull Priority priority,
        @NonNull DataCallback<? super ByteBuffer> callback) {
      ByteBuffer result;
      try {
        // The read is synchronous on the thread Glide calls loadData on.
        result = ByteBufferUtil.fromFile(file);
      } catch (IOException e) {
        Log.isLoggable(TAG, Log.DEBUG);
        // On failure it returns right after reporting, so onDataReady is never called for that
        // load.
        callback.onLoadFailed(e);
        return;
      }

      callback.onDataReady(result);
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    /**
     * The read runs in one blocking call, so a load that has started cannot be interrupted here.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // Marks the data as read from local storage rather than fetched remotely.
      return DataSource.LOCAL;
    }
  }
}
