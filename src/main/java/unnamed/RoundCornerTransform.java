/*
 * A Glide transformation that leaves the rounding to TransformationUtils.roundedCorners and builds
 * its cache identity from the radius alone. equals, hashCode and updateDiskCacheKey all depend
 * only on radius. Glide therefore treats two instances with the same radius as one transformation
 * and shares their memory and disk cache entries.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Rounds the bitmap's corners by the given radius in pixels. */
public class RoundCornerTransform extends BitmapTransformation {

    /**
     * ID is joined to the radius in both the hash and the disk key, so these keys differ from
     * those of transformations keyed by a bare number.
     */
    private static final String ID = "unnamed.RoundCornerTransform";

    private final int radius;

    public RoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Rounds the bitmap at its own size, and the radius is counted in that bitmap's pixels.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // For radius 8 the hash is ID.hashCode() * 31 + 8. It agrees with equals, which compares
        // only radius.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 8 the key bytes are the UTF-8 of "unnamed.RoundCornerTransform8". Changing ID
        // or this format makes existing disk-cache entries miss.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
