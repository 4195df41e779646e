package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Decodes data into a resource.
 *
 * @param <T> The type of the data that will be decoded.
 * @param <Z> The type of the resource that will be returned.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns whether this decoder handles the given data.
     *
     * @param data The data the decoder may be able to decode.
     * @param options Options for decoding.
     */
    boolean handles(@NonNull T data, @NonNull Options options) throws IOException;

    /**
     * Returns a decoded resource, or {@code null}.
     *
     * @param data The data to decode the resource from.
     * @param options Options for decoding.
     */
    @Nullable
    Resource<Z> decode(@NonNull T data, int width, int height, @NonNull Options options)
            throws IOException;
}
