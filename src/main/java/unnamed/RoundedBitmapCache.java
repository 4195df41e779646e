/*
 * Singleton that renders a solid rounded-rectangle bitmap once per color, size and corner radius
 * through DrawableRenderer and keeps it in an LruMap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;

/**
 * 提供通用的圆角颜色bitmap缓存
 */
public final class RoundedBitmapCache {
    public static final RoundedBitmapCache INSTANCE = new RoundedBitmapCache();

    private RoundedBitmapCache() {
    }

    private static LruMap<String, Bitmap> bitmapCache = new LruMap<>();

    public final Bitmap getRoundedBitmap(int color, int width, int height, float cornerRadius) {
        // Color 0 counts as no color, so null is returned and nothing is rendered or cached.
        if (color == 0) {
            return null;
        }
        // Opaque red at 100×40 with radius 8 gives the key -65536_100_40_8.0.
        String key = color + "_" + width + "_" + height + "_" + cornerRadius;
        Bitmap cached = bitmapCache.get(key);
        if (cached == null) {
            PaintDrawable drawable = new PaintDrawable(color);
            drawable.setCornerRadius(cornerRadius);
            Bitmap roundedBitmap = DrawableRenderer.INSTANCE.render(drawable, width, height);
            bitmapCache.put(key, roundedBitmap);
            return roundedBitmap;
        }
        return cached;
    }

}
