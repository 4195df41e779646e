/*
 * Immutable holder for one sub-widget's render result: its layout id, a render delay in
 * milliseconds and the RemoteViews, with getters and a toString that prints all three.
 */
package unnamed;

import android.widget.RemoteViews;

/**
 * 子组件的渲染结果：布局id、渲染延迟和视图
 */
public final class SubWidgetResult {
    private final RemoteViews views;
    private final long renderDelayMs;
    private final int layoutId;

    public final RemoteViews getViews() {
        return views;
    }

    public final long getRenderDelayMs() {
        return renderDelayMs;
    }

    public final int getLayoutId() {
        return layoutId;
    }


    /**
     * Values are stored as given, with no null check on views and no range check on the delay.
     */
    public SubWidgetResult(int layoutId, long renderDelayMs, RemoteViews views) {
        this.layoutId = layoutId;
        this.renderDelayMs = renderDelayMs;
        this.views = views;
    }

    @Override
    public String toString() {
        return "SubWidgetResult(layoutId=" + layoutId + ", renderDelayMs=" + renderDelayMs + ", views=" + views + ")";
    }

}
