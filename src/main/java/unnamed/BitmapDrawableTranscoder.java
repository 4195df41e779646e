package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Adapts a {@link ResourceTranscoder} for drawables to resources of type {@code R} by converting
 * each resource to a {@link android.graphics.Bitmap} and wrapping it in a
 * {@link android.graphics.drawable.BitmapDrawable}.
 *
 * @param <R> The type of resource that is converted to a bitmap.
 */
public abstract class BitmapDrawableTranscoder<R> implements ResourceTranscoder<R> {
    private final ResourceTranscoder<Drawable> drawableTranscoder;

    public BitmapDrawableTranscoder(ResourceTranscoder<Drawable> drawableTranscoder) {
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Resource2<R> transcode(DataSource dataSource, boolean isFirstResource) {
        Resource2<Drawable> drawableResource = drawableTranscoder.transcode(dataSource, isFirstResource);
        return new DrawableTarget(drawableResource);
    }

    /**
     * Converts the given resource to a {@link android.graphics.Bitmap}.
     *
     * @param resource The resource from which to get a {@link android.graphics.Bitmap}.
     */
    public abstract Bitmap toBitmap(R resource);

    public final class DrawableTarget implements Resource2<R> {
        private final Resource2<Drawable> delegate;

        public DrawableTarget(Resource2<Drawable> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onResourceReady(R resource, Resource2.ViewProvider target) {
            Resources resources = target.getView().getResources();
            Bitmap bitmap = toBitmap(resource);
            Drawable drawable = new BitmapDrawable(resources, bitmap);

            return delegate.onResourceReady(drawable, target);
        }
    }
}
