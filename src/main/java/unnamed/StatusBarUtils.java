/*
 * Every light-mode setter funnels into setLightStatusBar, which toggles the one window flag that
 * asks for dark status bar icons; the others are aliases, and setDarkMode inverts its argument.
 * getStatusBarHeight stands apart and only reads a system resource.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/**
 * Sets the status bar's icons dark (on a light bar) or light, and tells the bar's height.
 * (StatusBarUtil beside it colours the bar and makes it translucent: another job.)
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        // Reading the current flags and changing one bit keeps any other system UI flags the
        // window already has.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBar(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarDarkText(Activity activity, boolean darkText) {
        setLightStatusBar(activity, darkText);
    }

    public static void setDarkMode(Activity activity, boolean dark) {
        // Dark mode means light icons, so true clears the flag and false sets it.
        setLightStatusBar(activity, !dark);
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and the height is then 0
        // pixels.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
