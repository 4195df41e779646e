package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Adapts a {@link ResourceTranscoder} for drawables to resources of type {@code R} by converting
 * each resource to a {@link android.graphics.Bitmap} and wrapping it in a
 * {@link android.graphics.drawable.BitmapDrawable}.
 *
 * @param <R> The type of resource that is converted to a bitmap.
 */
public abstract class BitmapDrawableTranscoder<R> implements TransitionFactory<R> {
    private final TransitionFactory<Drawable> drawableTranscoder;

    public BitmapDrawableTranscoder(TransitionFactory<Drawable> drawableTranscoder) {
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        Transition<Drawable> drawableResource = drawableTranscoder.build(dataSource, isFirstResource);
        return new DrawableTarget(drawableResource);
    }

    /**
     * Converts the given resource to a {@link android.graphics.Bitmap}.
     *
     * @param resource The resource from which to get a {@link android.graphics.Bitmap}.
     */
    public abstract Bitmap toBitmap(R resource);

    public final class DrawableTarget implements Transition<R> {
        private final Transition<Drawable> delegate;

        public DrawableTarget(Transition<Drawable> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean transition(R resource, Transition.ViewAdapter target) {
            Resources resources = target.getView().getResources();
            Bitmap bitmap = toBitmap(resource);
            Drawable drawable = new BitmapDrawable(resources, bitmap);

            return delegate.transition(drawable, target);
        }
    }
}
