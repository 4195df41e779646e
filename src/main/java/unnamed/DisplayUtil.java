/*
 * Converts dp to whole pixels with the app's screen density, rounding to nearest: 10 dp at density
 * 2.75 is 27.5, and adding 0.5 before truncating gives 28.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
