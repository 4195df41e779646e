/*
 * Glide calls applyOptions while building its instance, then registerComponents once its registry
 * exists. Each entry routes one kind of model or data to another: files to byte buffers, uris to
 * files, and, on API 28 and up, byte buffers to bitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * The program's Glide setup, named in the manifest so Glide runs it when it starts: the disk cache,
 * and the loaders, rewinder and decoder of this app in front of Glide's own.
 */
@SuppressWarnings("deprecation")
public class GlideSetup extends BaseAdAdapter2 {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Every Glide disk cache read and write now goes through ImageDiskCache.
        builder.setDiskCache(new ImageDiskCache(context));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Prepended, so this File to ByteBuffer loader is asked before Glide's own.
        registry.prepend(File.class, ByteBuffer.class, new ByteBufferFileModelLoader.ByteBufferFileLoaderFactory());
        // Prepended, so Uri models try this loader to a File before Glide's own Uri loaders.
        registry.prepend(Uri.class, File.class, new UriToFileLoader.Factory(context));
        // Created with Glide's shared array pool, so it draws its buffers from that pool.
        registry.register(new RecyclableStreamFetcher.Factory(glide.getArrayPool()));
        // The ByteBuffer decoder is added only on API 28 and up; below that, Glide's own decoders
        // keep the bitmap path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            registry.prepend(Registry.BUCKET_BITMAP, ByteBuffer.class, Bitmap.class, new ByteBufferBitmapDecoder());
        }
    }
}
