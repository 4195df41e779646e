/*
 * Builds a fresh RequestOptions on each call, with the disk cache strategy from CacheStrategy, so
 * a caller can change its copy freely.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;

/** Request options a page applies to its image loads. */
public final class ImageOptions {

    private ImageOptions() {
    }

    public static RequestOptions defaultOptions() {
        return new RequestOptions().diskCacheStrategy(CacheStrategy.defaultStrategy());
    }
}
