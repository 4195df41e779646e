/*
 * Holds one image display's details; the fields are set once in the constructor and read directly
 * by classes in the same package.
 */
package unnamed;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** What one display task needs to know of its load: the image, its target, options and listener. */
public final class ImageLoadingInfo {
    final String uri;
    final String memoryCacheKey;
    final ImageAware imageAware;
    final DisplayOptions options;
    final ImageLoadingListener listener;

    /**
     * Note the argument order: imageAware comes before memoryCacheKey, unlike the order of the
     * fields.
     */
    public ImageLoadingInfo(String uri, ImageAware imageAware, String memoryCacheKey,
                            DisplayOptions options, ImageLoadingListener listener) {
        this.uri = uri;
        this.imageAware = imageAware;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.listener = listener;
    }
}
