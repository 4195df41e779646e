/*
 * Disk cache writer that stores one held value in the given file by passing it, with its options,
 * to a Glide Encoder; write returns the encoder's success flag.
 */
package unnamed;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;

import androidx.annotation.NonNull;

import java.io.File;

public class DataFileFilter<DataType> implements DiskCache.Writer {
    private final Encoder<DataType> decoder;
    private final DataType data;
    private final Options options;

    public DataFileFilter(Encoder<DataType> decoder, DataType data, Options options) {
        this.decoder = decoder;
        this.data = data;
        this.options = options;
    }

    @Override
    public boolean write(@NonNull File file) {
        return decoder.encode(data, file, options);
    }
}
