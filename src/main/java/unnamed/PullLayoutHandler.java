/*
 * Adapts a content view for a pull-to-refresh layout driven by a RefreshKernel. attachViews first
 * finds the innermost scrollable child and binds scroll handling to it. When fixed header or
 * footer views are given, it wraps the content in a FrameLayout, moves those views into it and
 * leaves Space placeholders in their old parents. During a drag, updateTouchPoint picks the nested
 * view under the finger, updateTranslation shifts content, header and footer by the pull offset,
 * and canRefresh and canLoadMore ask the boundary decider. startScroll and onAnimationUpdate turn
 * animated values into step-by-step scrolls of the target view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class PullLayoutHandler implements ScrollDelegate, LoadMoreDelegate, ValueAnimator.AnimatorUpdateListener {

    /**
     * Last animated value applied; onAnimationUpdate scrolls by the difference from it, and
     * startScroll seeds it with the velocity.
     */
    public int scrollOffset = 0;
    /**
     * Fixed footer moved into the wrapper by attachViews; null when none was given.
     */
    public View footerView;
    public View headerView;
    /**
     * The view passed to the constructor; it is not replaced by wrapping, and translation view ids
     * are looked up inside it.
     */
    public View contentView;
    /**
     * View that receives scrolls; set by resolveScrollTarget and changed on each touch by
     * updateTouchPoint.
     */
    public View scrollableView;
    /**
     * View that sits in the refresh layout: the content itself, or the FrameLayout wrapper once a
     * header or footer has been attached.
     */
    public View rootView;

    public boolean enableRefresh = true;
    public boolean enableLoadMore = true;
    public DefaultScrollBoundaryDecider scrollBoundaryDecider = new DefaultScrollBoundaryDecider();

    /**
     * All roles start as the same view, until attachViews resolves a scroll target or adds a
     * wrapper.
     */
    public PullLayoutHandler(@NonNull View scrollableView) {
        this.rootView = this.scrollableView = this.contentView = scrollableView;
    }

    @Override
    public void attachViews(RefreshKernel kernel, View headerView, View footerView) {
        View rootView = this.rootView;
        // The scroll target is resolved from the unwrapped content, before any wrapper exists.
        resolveScrollTarget(rootView, kernel);
        if (headerView != null || footerView != null) {
            this.headerView = headerView;
            this.footerView = footerView;

            // The wrapper takes over the content's layout params in the refresh layout, while the
            // content fills the wrapper.
            ViewGroup frameLayout = new FrameLayout(rootView.getContext());
            kernel.getRefreshLayout().getLayout().removeView(rootView);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            frameLayout.addView(rootView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            kernel.getRefreshLayout().getLayout().addView(frameLayout, layoutParams);
            this.rootView = rootView = frameLayout;

            int lpHeaderIndex = -1;
            int lpFooterIndex = -1;
            if (headerView != null) {
                // Clickable, so touches on the floating header are handled by it and do not fall
                // through to the content below.
                headerView.setClickable(true);
                ViewGroup.LayoutParams lpHeader = headerView.getLayoutParams();
                // The header must already sit in a ViewGroup; its params are reused for a Space at
                // the same index with the measured content height, so the old layout keeps its
                // spacing.
                ViewGroup parent = (ViewGroup) headerView.getParent();
                lpHeaderIndex = parent.indexOfChild(headerView);
                parent.removeView(headerView);
                lpHeader.height = ViewUtils.getContentHeight(headerView);
                parent.addView(new Space(rootView.getContext()), lpHeaderIndex, lpHeader);
                frameLayout.addView(headerView);
            }
            if (footerView != null) {
                footerView.setClickable(true);
                ViewGroup.LayoutParams lpFooter = footerView.getLayoutParams();
                ViewGroup parent = (ViewGroup) footerView.getParent();
                lpFooterIndex = parent.indexOfChild(footerView);
                parent.removeView(footerView);
                // The params are copied before their height changes, so the footer keeps its
                // original height in the wrapper and is pinned to the bottom, while the Space gets
                // the measured height.
                FrameLayout.LayoutParams lpNewFooter = new FrameLayout.LayoutParams(lpFooter);
                lpFooter.height = ViewUtils.getContentHeight(footerView);
                parent.addView(new Space(rootView.getContext()), lpFooterIndex, lpFooter);
                lpNewFooter.gravity = Gravity.BOTTOM;
                frameLayout.addView(footerView, lpNewFooter);
            }
        }
    }

    @Override
    public void updateTouchPoint(MotionEvent e) {
        // The event point is shifted into rootView's coordinates before the hit test.
        PointF touchPoint = new PointF(e.getX(), e.getY());
        touchPoint.offset(- rootView.getLeft(), - rootView.getTop());

        final View scrollableView = this.scrollableView;
        View rootView = this.rootView;
        if (scrollableView != rootView) {
            this.scrollableView = findTouchTarget(rootView, touchPoint, scrollableView);
        }

        // When the target is the root itself, the decider gets a null point instead of a
        // coordinate.
        if (this.scrollableView == this.rootView) touchPoint = null;
        scrollBoundaryDecider.touchPoint = touchPoint;

    }

    /**
     * Either the matched inner views or the whole content move, never both. Example: offset 30
     * with a header translation view found moves that view to 30, the content to 0, the header to
     * 30 and the footer to min(0, 30) = 0; offset -20 with no ids moves the content to -20.
     */
    @Override
    public void updateTranslation(int offset, int headerTranslationViewId, int footerTranslationViewId) {

        boolean translationContent = true;

        if (headerTranslationViewId != View.NO_ID) {
            View headerTranslation = contentView.findViewById(headerTranslationViewId);
            if (headerTranslation != null) {
                if (offset > 0) {
                    headerTranslation.setTranslationY(offset);
                    translationContent = false;
                } else {
                    // Resets only a positive value, so a zero or negative translation from
                    // elsewhere is left as it is.
                    if (headerTranslation.getTranslationY() > 0) {
                        headerTranslation.setTranslationY(0);
                    }
                }
            }
        }

        if (footerTranslationViewId != View.NO_ID) {
            View footerTranslation = contentView.findViewById(footerTranslationViewId);
            if (footerTranslation != null) {
                if (offset < 0) {
                    footerTranslation.setTranslationY(offset);
                    translationContent = false;
                } else {
                    if (footerTranslation.getTranslationY() < 0) {
                        footerTranslation.setTranslationY(0);
                    }
                }
            }
        }

        if (translationContent) {
            contentView.setTranslationY(offset);
        } else {
            contentView.setTranslationY(0);
        }

        // max and min with 0 make the header follow only downward pulls and the footer only upward
        // ones.
        if (headerView != null) {
            headerView.setTranslationY(Math.max(0, offset));
        }
        if (footerView != null) {
            footerView.setTranslationY(Math.min(0, offset));
        }
    }

    @Override
    public boolean canLoadMore() {
        // The flag and the decider must both agree, and the decider inspects rootView, which may
        // be the wrapper.
        return enableLoadMore && scrollBoundaryDecider.canLoadMore(rootView);
    }

    @Override
    public boolean canRefresh() {
        return enableRefresh && scrollBoundaryDecider.canRefresh(rootView);
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener startScroll(int velocity) {
        View scrollableView = this.scrollableView;
        if (scrollableView == null || velocity == 0 || (velocity < 0 && !ViewHitTester.canScrollUp(scrollableView) || (velocity > 0 && !ViewHitTester.canScrollDown(scrollableView)))) {
            return null;
        } else {
            // Seeding with the velocity makes the first frame scroll by its value minus the
            // velocity; for example, velocity 40 and a first frame of 55 scroll by 15.
            scrollOffset = velocity;
            return this;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Values are applied as deltas: frames 55 then 70 after 40 scroll by 15 and 15, vertically
        // only. Throwables from scrolling are swallowed, and scrollOffset still advances.
        int offset = (Integer) animation.getAnimatedValue();
        try {
            if (scrollableView instanceof AbsListView) {
                ViewUtils.scrollListBy((AbsListView) scrollableView, offset - scrollOffset);
            } else {
                scrollableView.scrollBy(0, offset - scrollOffset);
            }
        } catch (Throwable e) {}
        scrollOffset = offset;
    }

    @Override
    @NonNull
    public View getView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getScrollableView() {
        return scrollableView;
    }

    /**
     * Walks children from last to first, so the topmost child under the point wins, and a hit
     * always returns without trying the siblings below. A ViewPager or a non-scroll child is
     * searched with the point shifted into its space and shifted back afterwards; if nothing
     * deeper is hit, that search returns the fallback rather than the child. Without a ViewGroup,
     * a point or a hit, the fallback scrollableView is returned.
     */
    public View findTouchTarget(final View content, PointF mActivePointF, final View scrollableView) {
        if (content instanceof ViewGroup && mActivePointF != null) {
            ViewGroup viewGroup = (ViewGroup) content;
            int count = viewGroup.getChildCount();
            PointF point = new PointF();
            while (count > 0) {
                View child = viewGroup.getChildAt(count - 1);
                if (ViewHitTester.isPointInView(viewGroup, child, mActivePointF.x, mActivePointF.y, point)) {
                    if (child instanceof ViewPager || !ViewUtils.isScrollTarget(child)) {
                        mActivePointF.offset(point.x, point.y);
                        child = findTouchTarget(child, mActivePointF, scrollableView);
                        mActivePointF.offset(-point.x, -point.y);
                    }
                    return child;
                }
                count--;
            }
        }

        return scrollableView;
    }

    /**
     * Breadth-first search for the first scroll target, skipping null entries. With recursive
     * false the start view is always expanded, so only a descendant can match; with true the start
     * itself may match. If nothing matches, the start view is returned.
     */
    public View findScrollableChild(View view, boolean recursive) {
        Queue<View> views = new LinkedList<>(Collections.singletonList(view));
        View scrollableView = null;
        while (!views.isEmpty() && scrollableView == null) {
            View displayedChild = views.poll();
            if (displayedChild != null) {
                if ((!recursive && displayedChild == view) || !ViewUtils.isScrollTarget(displayedChild)) {
                    if (displayedChild instanceof ViewGroup) {
                        final ViewGroup group = (ViewGroup) displayedChild;
                        int count = group.getChildCount();
                        for (int i = 0; i < count; i++) {
                            views.add(group.getChildAt(i));
                        }
                    }
                } else {
                    scrollableView = displayedChild;
                }
            }
        }
        if (scrollableView == null) {
            scrollableView = view;
        }
        return scrollableView;
    }

    public void resolveScrollTarget (View view, RefreshKernel inner) {
        // Binding is skipped in layout editor previews.
        boolean isEditMode = rootView.isInEditMode();
        View preScrollView = null;
        // The first search may match the content itself; while the match is a
        // NestedScrollingParent that is not also a NestedScrollingChild, the search goes on inside
        // it. It stops when the search returns the same view, and each new match is bound.
        while (preScrollView == null || preScrollView instanceof NestedScrollingParent && !(preScrollView instanceof NestedScrollingChild)) {
            view = findScrollableChild(view, preScrollView == null);
            if (view != preScrollView) {
                if (!isEditMode) {
                    ScrollBinder.bind(view, inner, this);
                }

                preScrollView = view;
            } else {
                break;
            }
        }
        if (preScrollView != null) {
            scrollableView = preScrollView;
        }
    }

    @Override
    public void setEnabledFlags(boolean enableRefresh, boolean enableLoadMore) {
        this.enableRefresh = enableRefresh;
        this.enableLoadMore = enableLoadMore;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enable) {
        scrollBoundaryDecider.enableLoadMoreWhenContentNotFull = enable;
    }

    @Override
    public void setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        if (boundary instanceof DefaultScrollBoundaryDecider) {
            scrollBoundaryDecider = (DefaultScrollBoundaryDecider) boundary;
        } else {
            scrollBoundaryDecider.delegate = boundary;
        }
    }
}
