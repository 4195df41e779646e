/*
 * Adapts Glide's transform call to one that gets the bitmap pool and concrete target sizes. Glide
 * passes the decoded resource, the wanted size is worked out, the subclass returns a bitmap, and
 * the result is wrapped so Glide can recycle it into the pool.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * Base of the bitmap transformations that need a Context: Glide hands in the decoded bitmap, the
 * subclass returns the transformed one (taken from Glide's bitmap pool where it can).
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                            int outWidth, int outHeight) {
        // The pool is fetched here so the subclass can take a reusable bitmap instead of
        // allocating one.
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Target.SIZE_ORIGINAL means no fixed size, so the source's own size is used. A 800x600
        // source asked for SIZE_ORIGINAL by 300 becomes a target of 800x300.
        int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;
        // The subclass receives the application context, not the one Glide passed.
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, targetWidth, targetHeight);
        // When the subclass returns the same bitmap, the original resource is returned; otherwise
        // the new bitmap is wrapped so Glide can return it to the pool when released.
        return toTransform.equals(transformed) ? resource : BitmapResource.obtain(transformed, pool);
    }

    protected abstract Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                                        @NonNull Bitmap toTransform, int outWidth, int outHeight);

    /** Gives the result the source's density, so it draws at the same size. */
    protected void copyDensity(Bitmap from, Bitmap to) {
        to.setDensity(from.getDensity());
    }
}
