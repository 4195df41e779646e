/*
 * Lays out a scroll view by hand at 1080×1920, holding a 5000 px tall child, and wraps it in
 * PullLayoutHandler through the RefreshContent interface. It then checks two things: a spinner
 * move shows up as the view's vertical translation, and content that is still at its top allows a
 * refresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.scwang.smart.refresh.layout.api.RefreshContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PullLayoutHandler as SmartRefreshLayout's kernel drives its content (RefreshContent). */
@RunWith(RobolectricTestRunner.class)
public class PullLayoutHandlerTest {

    private static ScrollView tallContent(Activity activity) {
        ScrollView scroll = new ScrollView(activity);
        LinearLayout inner = new LinearLayout(activity);
        // A 5000 px child in a 1920 px viewport makes the content scrollable, so canRefresh is
        // tested on content that could scroll but sits at offset 0.
        inner.addView(new View(activity), new LinearLayout.LayoutParams(100, 5000));
        scroll.addView(inner);
        activity.setContentView(scroll);
        // Measure and layout are run directly, so the view has real bounds without waiting for a
        // layout pass.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 1920);
        return scroll;
    }

    @Test
    public void theKernelsPullMovesTheContentAndItsTopAllowsARefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView scroll = tallContent(activity);
        RefreshContent content = new PullLayoutHandler(scroll);

        // The two View.NO_ID arguments name no view ids. The 120 px spinner value must show up
        // unchanged as translationY.
        content.moveSpinner(120, View.NO_ID, View.NO_ID);
        assertEquals(120f, scroll.getTranslationY(), 0f);
        assertTrue(content.canRefresh());
    }
}
