/*
 * A Glide bitmap transformation whose subclasses supply one GPUImage filter; each transform call
 * renders the incoming bitmap through that filter on a fresh GPUImage and returns the filtered
 * copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Applies a GPUImage filter to the decoded bitmap. */
public abstract class GpuFilterTransformation extends BitmapTransformation {

    /**
     * Set once by the subclass and reused for every bitmap this transformation handles.
     */
    private final GPUImageFilter filter;

    protected GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(toTransform);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }
}
