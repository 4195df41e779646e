/*
 * Wraps View.canScrollVertically and SmartUtil's transformed-point test for the pull layout's edge
 * and touch checks.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/** Touch hit tests and scroll room of the pull layout's content. */
public final class ViewHitTester {
    private ViewHitTester() {
    }

    /** Whether the content can still move up, bringing its later items into view. */
    public static boolean canScrollUp(View view) {
        // A positive direction: true while the content has not yet reached its bottom edge.
        return view.canScrollVertically(1);
    }

    /** Whether the content can still move down, bringing its earlier items into view. */
    public static boolean canScrollDown(View view) {
        return view.canScrollVertically(-1);
    }

    /**
     * The group, child, touch point and outLocalPoint all pass unchanged to SmartUtil, whose
     * answer is returned as is.
     */
    public static boolean isPointInView(ViewGroup group, View child, float x, float y, PointF outLocalPoint) {
        return SmartUtil.isTransformedTouchPointInView(group, child, x, y, outLocalPoint);
    }
}
