/*
 * Converts between dp and px from the context's display density, using 1 when the reported density
 * is zero or negative.
 */
package unnamed;

import android.content.Context;

public final class DensityUtils {
    public static final DensityUtils INSTANCE = new DensityUtils();

    private DensityUtils() {
    }

    public final int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0F) {
            density = 1.0F;
        }
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5, giving 28
        // px.
        return (int) (dpValue * density + 0.5F);
    }

    public final float pxToDp(Context context, int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0F) {
            density = 1.0F;
        }
        return (float) pxValue / density + 0.5F;
    }
}
