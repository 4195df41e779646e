/*
 * Collects a model and RequestOptions, and into hands them to the wrapped Glide RequestManager.
 * Every option method assigns its result back to options and returns this, so calls chain. Many
 * names (loadRes, placeholderRes, setSize, resize, transform, applyOptions, cacheStrategy) only
 * forward to another method. A later call for the same option replaces the earlier one.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

/** One image load as the pages build it: the model, the request options, then {@link #into}. */
public class ImageRequestBuilder {

    private final RequestManager requests;
    private Object model;
    /**
     * Starts empty; each setter folds in one more setting, and apply merges another options object
     * over what is already set.
     */
    private RequestOptions options = new RequestOptions();

    ImageRequestBuilder(RequestManager requests) {
        this.requests = requests;
    }

    /**
     * Takes any model that Glide's RequestManager.load(Object) accepts, such as a URL string, a
     * file or a resource id; a later load replaces the earlier model.
     */
    public ImageRequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public ImageRequestBuilder loadRes(int resId) {
        return load(resId);
    }

    public ImageRequestBuilder placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public ImageRequestBuilder placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public ImageRequestBuilder placeholderRes(int resId) {
        return placeholder(resId);
    }

    public ImageRequestBuilder error(int resId) {
        options = options.error(resId);
        return this;
    }

    public ImageRequestBuilder error(Drawable drawable) {
        options = options.error(drawable);
        return this;
    }

    public ImageRequestBuilder centerCrop() {
        options = options.centerCrop();
        return this;
    }

    /**
     * Sizes are in pixels; override, setSize and resize make the same call.
     */
    public ImageRequestBuilder override(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public ImageRequestBuilder setSize(int width, int height) {
        return override(width, height);
    }

    public ImageRequestBuilder resize(int width, int height) {
        return override(width, height);
    }

    public ImageRequestBuilder apply(BaseRequestOptions<?> more) {
        options = options.apply(more);
        return this;
    }

    public ImageRequestBuilder transform(BaseRequestOptions<?> more) {
        return apply(more);
    }

    public ImageRequestBuilder applyOptions(BaseRequestOptions<?> more) {
        return apply(more);
    }

    public ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy);
        return this;
    }

    public ImageRequestBuilder cacheStrategy(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    public ImageRequestBuilder skipMemoryCache(boolean skip) {
        options = options.skipMemoryCache(skip);
        return this;
    }

    public ImageRequestBuilder dontAnimate() {
        options = options.dontAnimate();
        return this;
    }

    public ImageRequestBuilder dontAnimate(boolean dontAnimate) {
        // Passing false leaves options as they are; it does not undo an earlier dontAnimate().
        return dontAnimate ? dontAnimate() : this;
    }

    public ViewTarget<ImageView, Drawable> into(ImageView view) {
        // Builds a new Glide request from the current model and options on each call, so the
        // builder can be reused for further views.
        RequestBuilder<Drawable> request = requests.load(model).apply(options);
        return request.into(view);
    }
}
