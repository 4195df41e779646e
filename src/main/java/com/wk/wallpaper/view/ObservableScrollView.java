/*
 * A horizontal scroll view that reports every scroll change to one optional listener after the
 * default handling has run.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {

    /**
     * Only one listener is held: setting another replaces it, and setting null stops reporting.
     */
    private OnScrollListener listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *
     * @param l 当前x轴移动距离
     * @param t 当前y轴移动距离
     * @param oldl 移动前x轴移动距离
     * @param oldt 移动前y轴移动距离
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the change first, so the listener is told only after the view's
        // own scroll handling is done.
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
