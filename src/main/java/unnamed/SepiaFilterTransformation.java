/*
 * A Glide transformation that applies a GPUImage sepia tone filter at a fixed intensity. Equality,
 * hash and the disk-cache key all derive from that intensity, so Glide keeps separate cached
 * results for each intensity.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

public class SepiaFilterTransformation extends GpuFilterTransformation {

    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation." + VERSION;

    private final float intensity;

    public SepiaFilterTransformation() {
        this(1.0f);
    }

    /**
     * Creates an instance with the specified `intensity`.
     */
    public SepiaFilterTransformation(final float intensity) {
        super(new GPUImageSepiaToneFilter());
        this.intensity = intensity;
        ((GPUImageSepiaToneFilter) getFilter()).setIntensity(intensity);
    }


    @Override
    public boolean equals(final Object o) {
        return o instanceof SepiaFilterTransformation
                && ((SepiaFilterTransformation) o).intensity == intensity;
    }

    @Override
    public int hashCode() {
        // Truncates intensity times ten, so 0.51 and 0.55 share hash 5 while equals still tells
        // them apart.
        return 895516065 + (int) (intensity * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        // The key joins the versioned ID with the intensity, so raising VERSION makes earlier
        // cached results miss.
        messageDigest.update((ID + intensity).getBytes(Key.CHARSET));
    }

    @Override
    public String toString() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }
}
