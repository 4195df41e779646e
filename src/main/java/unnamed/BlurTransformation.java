/*
 * Blurs images for Glide. The source is drawn, scaled down by the sampling factor, into a pooled
 * ARGB_8888 bitmap, which is then blurred with RenderScriptBlur, or with JavaBlur if RenderScript
 * throws. The blurred bitmap is returned at the reduced size. equals, hashCode and the disk cache
 * key all derive from radius and sampling, so instances with the same pair count as the same
 * transformation.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Key;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final int DEFAULT_RADIUS = 25;
    private static final int DEFAULT_SAMPLING = 1;

    private static final String ID =
        "jp.wasabeef.glide.transformations.BlurTransformation.1";
    private static final int VERSION = 1;

    private final int radius;
    private final int sampling;

    /**
     * Instantiate this for the default radius of 25 and
     * default sampling of 1.
     */
    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    /**
     * @param radius Desired blur radius.
     */
    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    /**
     * @param radius   Desired blur radius.
     * @param sampling Desired downsampling factor.
     */
    public BlurTransformation(int radius, int sampling) {
        this . radius = radius;
        this . sampling = sampling;
    }

    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation rhs = (BlurTransformation) o;
            return radius == rhs.radius && sampling == rhs.sampling;
        }
        return false;
    }

    public int hashCode() {
        // Depends only on radius and sampling, matching equals; the defaults give 737513610 +
        // 25000 + 10 = 737538620.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override public Bitmap transform(@NonNull Context context,
        @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
        int outHeight) {
        int width = toTransform . getWidth();
        int height = toTransform . getHeight();
        // Integer division: a 1000x600 source with sampling 4 gives 250x150. sampling must be at
        // least 1, because 0 throws ArithmeticException.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap =
            pool . get (scaledWidth, scaledHeight, Bitmap . Config .ARGB_8888);

        copyDensity(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        // The float cast keeps the scale fractional (1/4 in ints would be 0), so the full source
        // fits the smaller bitmap.
        canvas . scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of picking single pixels.
        paint . setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas . drawBitmap(toTransform, 0, 0, paint);

        Bitmap blurResult = null;
        try {
            blurResult = RenderScriptBlur . blurBitmap (context, bitmap,
                radius);
        } catch (RSRuntimeException e) {
            // Only RSRuntimeException switches to the Java blur; other exceptions propagate to
            // Glide.
            blurResult = JavaBlur . blurBitmap (bitmap, radius, true);
        }
        return blurResult;
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The ID is followed by both values as decimal text, so the cached result is keyed by
        // these parameters.
        messageDigest . update ((ID + radius + sampling) . getBytes (Key.CHARSET));
    }

    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling
            + ")";
    }
}
