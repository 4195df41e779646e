/*
 * Produces rounded-rectangle backgrounds as GradientDrawables with the same radius on every
 * corner.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

public class ShapeFactory {

    // Filled: solid color without stroke; otherwise transparent with a stroke in the color.
    public static GradientDrawable createRoundedDrawable(int radius, int color, boolean isFilled, int strokeWidth) {
        // Corner radii come as four x/y pairs (top-left, top-right, bottom-right, bottom-left), so
        // eight entries all equal to radius give uniform corners.
        float[] cornerRadii = new float[8];
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
        cornerRadii[4] = radius;
        cornerRadii[5] = radius;
        cornerRadii[6] = radius;
        cornerRadii[7] = radius;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(cornerRadii);
        gradientDrawable.setColor(isFilled ? color : 0);
        // A filled shape gets stroke width 0, leaving only the fill; an outlined shape gets color
        // 0, a fully transparent fill.
        gradientDrawable.setStroke(isFilled ? 0 : strokeWidth, color);
        return gradientDrawable;
    }
}
