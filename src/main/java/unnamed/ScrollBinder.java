/*
 * Passes its three arguments unchanged to SmartRefreshLayout's DesignUtil.checkCoordinatorLayout,
 * which does the search and the hooking.
 */
package unnamed;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;
import com.scwang.smart.refresh.layout.util.DesignUtil;

/** Hooks the pull layout's scroll flags to a CoordinatorLayout's app bar, where the content sits in one. */
public final class ScrollBinder {
    private ScrollBinder() {
    }

    public static void bind(View content, RefreshKernel kernel, CoordinatorLayoutListener listener) {
        DesignUtil.checkCoordinatorLayout(content, kernel, listener);
    }
}
