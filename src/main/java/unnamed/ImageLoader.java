/*
 * A static entry point to ImageRequestBuilder. The Context or View passed decides which Glide
 * RequestManager, and so which lifecycle, the builder's loads are tied to.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry point the pages use for image loads: {@code ImageLoader.with(x).load(url)...into(view)}.
 * Each load runs through Glide, with the parts that {@link GlideSetup} registers.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(Glide.with(context));
    }

    public static ImageRequestBuilder with(View view) {
        return new ImageRequestBuilder(Glide.with(view));
    }
}
