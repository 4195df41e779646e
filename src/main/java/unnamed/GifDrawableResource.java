package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {
    public GifDrawableResource(GifDrawable  gifDrawable) {
        super(gifDrawable);
    }

    @Override
    public int getSize() {
        return drawable.oo00o00();
    }

    @Override
    public void initialize() {
        drawable.oOoooO0O().prepareToDraw();
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.O00Oo00O();
    }
}
