/*
 * Adapts the refresh layout's CoordinatorLayout callback: implementers write only setEnabledFlags,
 * which the default onCoordinatorUpdate calls with both flags unchanged.
 */
package unnamed;

import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

/** Told by the layout's CoordinatorLayout check whether refresh and load-more may start. */
public interface LoadMoreDelegate extends CoordinatorLayoutListener {
    void setEnabledFlags(boolean enableRefresh, boolean enableLoadMore);

    @Override
    default void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore) {
        setEnabledFlags(enableRefresh, enableLoadMore);
    }
}
