package unnamed;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link DataRewinder} that wraps an {@link InputStream} in a
 * {@link RecyclableBufferedInputStream} so that it can be rewound.
 */
public final class RecyclableStreamFetcher implements DataRewinder<InputStream> {
  private static final int MARK_LIMIT = 5 * 1024 * 1024;
  private final RecyclableBufferedInputStream stream;

  public RecyclableStreamFetcher(InputStream stream, ArrayPool byteArrayPool) {
    // Wraps the given stream so that mark and reset can be used on it.
    this.stream = new RecyclableBufferedInputStream(stream, byteArrayPool);
    this.stream.mark(MARK_LIMIT);
  }
  
  /**
   * Resets the stream to its mark and returns it.
   */
  @NonNull
  @Override
  public InputStream rewindAndGet() throws IOException {
    stream.reset();
    return stream;
  }

  @Override
  public void cleanup() {
    stream.release();
  }


  public void updateMarkLimit() {
    stream.fixMarkLimit();
  }
  
  /**
   * Factory for producing {@link RecyclableStreamFetcher}s from {@link
   * InputStream}s.
   */
  public static final class Factory implements DataRewinder.Factory<InputStream> {
    private final ArrayPool arrayPool;

    public Factory(ArrayPool arrayPool) {
      this.arrayPool = arrayPool;
    }

    @NonNull
    @Override
    public DataRewinder<InputStream> build(InputStream data) {
      return new RecyclableStreamFetcher(data, arrayPool);
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }
  }
}
