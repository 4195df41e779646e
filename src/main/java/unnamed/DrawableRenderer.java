/*
 * Rasterizes a drawable into a fresh ARGB bitmap through one shared instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Draws a drawable into a new bitmap of the given size. */
public final class DrawableRenderer {
    public static final DrawableRenderer INSTANCE = new DrawableRenderer();

    private DrawableRenderer() {
    }

    public Bitmap render(Drawable drawable, int width, int height) {
        // createBitmap rejects sizes below 1, so a 0 by 0 request gives a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        // The drawable keeps the bitmap's size as its bounds after this call.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
