/*
 * Picks a random light colour from a fixed list and wraps it as a placeholder drawable.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

/** Soft background colours for images still loading. */
public class ColorPalette {
    /**
     * Each value's top byte is FF, so every colour is fully opaque.
     */
    private static final int[] COLORS = {0xFFE3EAF2, 0xFFF2E6E3, 0xFFE6F2E3, 0xFFF2F0E3, 0xFFEAE3F2, 0xFFE3F2F0};
    private static final Random random = new Random();

    /** One of the palette's colours, picked at random. */
    public static Drawable randomBackground() {
        // Each call makes a new ColorDrawable, and nextInt(6) gives an index from 0 to 5.
        return new ColorDrawable(COLORS[random.nextInt(COLORS.length)]);
    }
}
