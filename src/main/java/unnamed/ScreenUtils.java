/*
 * Forwards each call to blankj utilcode. The library's ScreenUtils is written with its full
 * package because this class has the same simple name.
 */
package unnamed;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Screen sizes and dp conversion, from the device's display metrics.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Returns whole pixels, rounded by SizeUtils.dp2px.
     */
    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * The app screen sizes and getScreenHeight come from different library calls, so they can
     * differ on the same device.
     */
    public static int getAppScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth();
    }

    public static int getAppScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight();
    }

    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }
}
