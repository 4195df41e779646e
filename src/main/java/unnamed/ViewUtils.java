/*
 * Thin static pass-throughs to SmartUtil. They measure a view's height, scroll a list by y and
 * test whether a view counts as scrollable content.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/** View measures and scroll helpers of the pull layout, done by SmartRefreshLayout's SmartUtil. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int getContentHeight(View view) {
        return SmartUtil.measureViewHeight(view);
    }

    public static void scrollListBy(AbsListView listView, int y) {
        SmartUtil.scrollListBy(listView, y);
    }

    public static boolean isScrollTarget(View view) {
        return SmartUtil.isContentView(view);
    }
}
