/*
 * Glide bitmap transformation that runs images through a GPUImage toon filter with an edge
 * threshold and a number of quantization levels. The constructor pushes both values into the
 * filter held by the superclass. equals, hashCode and the disk cache key are all built from the
 * same two values, so Glide keeps instances with different settings as separate cache entries.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

public class ToonFilterTransformation extends GpuFilterTransformation {
    private static final int VERSION = 1;
    private static final String TRANSFORMATION_ID = "jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation.1";

    private final float threshold;
    private final float quantizationLevels;

    public ToonFilterTransformation() {
        this(0.2f, 10.0f);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ToonFilterTransformation) {
            ToonFilterTransformation that = (ToonFilterTransformation) o;
            return that.threshold == this.threshold && that.quantizationLevels == this.quantizationLevels;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The floats are scaled before truncation so small differences still change the hash; the
        // defaults add (int)(0.2f*1000)=200 and 10*10=100 to the constant.
        return 1209810327 + (int) (this.threshold * 1000) + (int) (this.quantizationLevels * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Both values are appended to the fixed id, so the defaults append "0.2" and "10.0", and
        // any changed parameter yields a different cached result.
        messageDigest.update((TRANSFORMATION_ID + threshold + quantizationLevels).getBytes(Key.CHARSET));
    }

    @Override
    public String toString() {
        return "ToonFilterTransformation(" + "threshold=" + threshold + ",quantizationLevels=" + quantizationLevels + ")";
    }

    public ToonFilterTransformation(float threshold, float quantizationLevels) {
        super(new GPUImageToonFilter());
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;

        // Reads the filter back from the superclass and casts it, relying on the
        // GPUImageToonFilter passed to super just above.
        GPUImageToonFilter filter = (GPUImageToonFilter) getFilter();
        filter.setThreshold(this.threshold);
        filter.setQuantizationLevels(this.quantizationLevels);
    }
}
