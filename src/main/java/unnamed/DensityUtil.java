/*
 * Converts dp to px using the system display density.
 */
package unnamed;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels of this screen. */
public class DensityUtil {
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
