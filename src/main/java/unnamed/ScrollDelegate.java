/*
 * Four RefreshContent callbacks are given default bodies here, each forwarding to an abstract
 * method under another name. An implementer writes those four methods instead of the
 * RefreshContent ones. Every argument passes through unchanged.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshContent;
import com.scwang.smart.refresh.layout.api.RefreshKernel;

/**
 * The content of a pull-to-refresh layout (SmartRefreshLayout's RefreshContent) under the names
 * PullLayoutHandler gives its parts; the kernel's calls are handed on to them.
 */
public interface ScrollDelegate extends RefreshContent {
    void attachViews(RefreshKernel kernel, View headerView, View footerView);

    void updateTouchPoint(MotionEvent e);

    /**
     * offset receives moveSpinner's spinner value unchanged, together with both translation view
     * ids.
     */
    void updateTranslation(int offset, int headerTranslationViewId, int footerTranslationViewId);

    /**
     * velocity receives the spinner value from scrollContentWhenFinished. The listener returned
     * here becomes that callback's return value.
     */
    ValueAnimator.AnimatorUpdateListener startScroll(int velocity);

    @Override
    default void setUpComponent(RefreshKernel kernel, View fixedHeader, View fixedFooter) {
        // The kernel calls setUpComponent, which reaches attachViews with the fixed header and
        // footer in the same order.
        attachViews(kernel, fixedHeader, fixedFooter);
    }

    @Override
    default void onActionDown(MotionEvent e) {
        updateTouchPoint(e);
    }

    @Override
    default void moveSpinner(int spinner, int headerTranslationViewId, int footerTranslationViewId) {
        updateTranslation(spinner, headerTranslationViewId, footerTranslationViewId);
    }

    @Override
    default ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner) {
        return startScroll(spinner);
    }
}
