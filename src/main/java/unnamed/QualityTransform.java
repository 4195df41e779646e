/*
 * of builds options carrying one bitmap transformation; setQuality and quality are two names for
 * the same encodeQuality call, and each returns the options.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/** Request options of a page's image: the encode quality of the cached result and its transforms. */
public class QualityTransform extends RequestOptions {

    public static RequestOptions of(Transformation<Bitmap> transformation) {
        // The transform result is returned typed as RequestOptions, so chained calls lose the
        // subclass's two quality methods.
        return new QualityTransform().transform(transformation);
    }

    public RequestOptions setQuality(int quality) {
        return encodeQuality(quality);
    }

    public RequestOptions quality(int quality) {
        return encodeQuality(quality);
    }
}
