/*
 * Answers SmartRefresh's checks on whether a pull may refresh or load more. A delegate, once set,
 * decides alone; otherwise SmartUtil decides from the content view and the touch point.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Decides from the content's scroll state (at the touch point, if any) whether a pull may refresh
 * or load more; a decider the app sets takes over.
 */
public class DefaultScrollBoundaryDecider implements ScrollBoundaryDecider {
    public PointF touchPoint;
    public ScrollBoundaryDecider delegate;
    /**
     * Passed only to canLoadMore; it defaults to true.
     */
    public boolean enableLoadMoreWhenContentNotFull = true;

    @Override
    public boolean canRefresh(View content) {
        // A non-null delegate is asked and its answer is returned as it is, and touchPoint is then
        // ignored.
        if (delegate != null) {
            return delegate.canRefresh(content);
        }
        return SmartUtil.canRefresh(content, touchPoint);
    }

    @Override
    public boolean canLoadMore(View content) {
        if (delegate != null) {
            return delegate.canLoadMore(content);
        }
        return SmartUtil.canLoadMore(content, touchPoint, enableLoadMoreWhenContentNotFull);
    }
}
