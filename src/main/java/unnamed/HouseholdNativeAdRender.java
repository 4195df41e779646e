/*
 * Passes the household layout to NativeAdRender, so the given container shows the ad in that
 * layout's views.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.wk.wallpaper.R;

/** The household page's native banner ad: a row with the ad's image, title, text, label and button. */
public class HouseholdNativeAdRender extends NativeAdRender {

    public HouseholdNativeAdRender(Context context, ViewGroup container) {
        super(context, container, R.layout.layout_household_native_ad);
    }
}
