/*
 * A Glide transformation that applies a GPUImage vignette with a center, an RGB color and start
 * and end radii, all fixed at construction. equals, hashCode and the disk cache key are all
 * derived from those four values, which lets Glide tell different vignettes apart in its caches.
 * The default is centered, black, starting at 0 and ending at 0.75.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class VignetteTransformation extends GpuFilterTransformation {
    private static final int VERSION = 1;
    /**
     * ID is mixed into the disk cache key, so changing it or VERSION stops earlier cached results
     * from matching.
     */
    private static final String ID = "jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation." + VERSION;

    private final PointF center;
    private final float[] color;
    private final float start;
    private final float end;

    public VignetteTransformation() {
        this(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 0.75f);
    }

    public VignetteTransformation(PointF center, float[] color, float start, float end) {
        super(new GPUImageVignetteFilter());
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;

        GPUImageVignetteFilter filter = (GPUImageVignetteFilter) getFilter();
        filter.setVignetteCenter(center);
        filter.setVignetteColor(color);
        filter.setVignetteStart(start);
        filter.setVignetteEnd(end);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VignetteTransformation) {
            VignetteTransformation other = (VignetteTransformation) obj;
            // PointF.equals(float, float) compares the coordinates rather than the objects, and
            // all float values are compared exactly.
            return other.center.equals(center.x, center.y)
                    && Arrays.equals(other.color, color)
                    && other.start == start
                    && other.end == end;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Start is scaled by 100 and end by 10, then both are truncated, so end 0.75 adds 7 and
        // start 0.0 adds 0. Values that differ only below those scales share a hash, and equals
        // then tells them apart.
        return 1874002103 + center.hashCode() + Arrays.hashCode(color) + (int) (start * 100) + (int) (end * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key string joins ID, the PointF's toString, the color array's hash and both floats,
        // encoded with Glide's Key.CHARSET.
        messageDigest.update((ID + center + Arrays.hashCode(color) + start + end).getBytes(Key.CHARSET));
    }

    @Override
    public String toString() {
        return "VignetteFilterTransformation(center=" + center.toString() + ",color=" + Arrays.toString(color) + ",start=" + start + ",end=" + end + ")";
    }
}
