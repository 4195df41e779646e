/*
 * A fallback native ad view. The constructor adds a vertical LinearLayout to the given container.
 * Each setNativeDate call then fills that layout with two TextViews from the ad content: a black
 * title above a dark grey description.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiang.yun.component.views.style.INativeAdRender;

import java.util.ArrayList;
import java.util.List;

/** The native render used when the page gives none: title and text, one under the other. */
public class DefaultNativeAdRender implements INativeAdRender {
    private final LinearLayout layout;

    public DefaultNativeAdRender(Context context, ViewGroup container) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The layout is added at construction, full width and as tall as its content, so the
        // container holds it before any ad content arrives.
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup getAdContainer() {
        return layout;
    }

    @Override
    public List<View> setNativeDate(AdContentWrapper<?> adContent) {
        // Clears the previous ad's views, so repeated calls replace the content instead of
        // stacking it.
        layout.removeAllViews();
        TextView title = new TextView(layout.getContext());
        title.setText(adContent.getTitle());
        title.setTextColor(Color.BLACK);
        TextView desc = new TextView(layout.getContext());
        desc.setText(adContent.getDescription());
        desc.setTextColor(Color.DKGRAY);
        layout.addView(title);
        layout.addView(desc);
        List<View> views = new ArrayList<>();
        views.add(title);
        views.add(desc);
        // Returns the two new views, title first, for the caller to use.
        return views;
    }
}
