/*
 * Decodes a ByteBuffer into a Bitmap on Glide's decoding path. It wraps the buffer as an
 * ImageDecoder source and hands it, with the target size and options, to Glide's
 * BitmapImageDecoderResourceDecoder.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build.VERSION_CODES;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * ImageDecoder.createSource needs API 28.
 */
@RequiresApi(api = VERSION_CODES.P)
public final class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
 private final BitmapImageDecoderResourceDecoder imageDownsampler = new BitmapImageDecoderResourceDecoder();

 @Override
 public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
  // Accepts every buffer, so unsupported data fails inside decode rather than here.
  return true;
 }

 @Override
 @Nullable
 public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) throws IOException {
  ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
  return this.imageDownsampler.decode(imageSource, width, height, options);
 }
}
