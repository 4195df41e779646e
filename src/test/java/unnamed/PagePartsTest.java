/*
 * Robolectric checks for four page helpers. The view cache hands back the same inflated view until
 * it is cleared. The status bar utility sets the translucent-status flag and appends a coloured
 * view to the decor. Positioned shape data turns into Lottie rectangle content. The
 * matching-activity lookup finds no name on the bare test application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.RectangleContent;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.layer.CompositionLayer;
import com.airbnb.lottie.value.Keyframe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PagePartsTest {

    @Test
    public void viewCacheInflatesALayoutOnceUntilCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A platform layout id, so the test needs no resources of its own.
        LayoutProvider provider = () -> android.R.layout.simple_list_item_1;
        View first = ViewCache.INSTANCE.getOrInflate(activity, provider);
        // Compared by identity: a cache hit returns the very same View object, not an equal copy.
        assertSame(first, ViewCache.INSTANCE.getOrInflate(activity, provider));
        ViewCache.INSTANCE.clear();
        // After clear the cache inflates again, so the view is a new object.
        assertNotSame(first, ViewCache.INSTANCE.getOrInflate(activity, provider));
    }

    @Test
    public void statusBarColourPutsAColouredBarOverATranslucentStatusBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The child count is taken after the content is in place. The bar appended by
        // setStatusBarColor is then the decor child at index before.
        activity.setContentView(new FrameLayout(activity));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();

        StatusBarUtil.setStatusBarColor(activity, Color.RED);

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertEquals(before + 1, decor.getChildCount());
        View bar = decor.getChildAt(before);
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void positionedShapeDataBecomesLottiesRectangleContent() {
        // A minimal composition with one layer of type 3, enough to build the CompositionLayer
        // that toContent needs. Only its first layer is used.
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":120,\"h\":80,"
                        + "\"layers\":[{\"ty\":3,\"ind\":1,\"ip\":0,\"op\":60,\"ks\":{}}]}", null).getValue();
        // One static keyframe at (30, 40), so the position never animates.
        AnimatablePointValue position = new AnimatablePointValue(Collections.singletonList(new Keyframe<>(new PointF(30, 40))));
        PositionedShapeData data = new PositionedShapeData("box", position, ShapeTypeEnum.RECTANGLE, false, false);
        RectangleContent content = (RectangleContent) data.toContent(new LottieDrawable(),
                new CompositionLayer(new LottieDrawable(), composition.getLayers().get(0), composition.getLayers(), composition));
        // Only the name is compared; the cast on the line above already checks that a RECTANGLE
        // becomes RectangleContent.
        assertEquals("box", content.getName());
    }

    @Test
    public void noMatchingActivityGivesNoName() {
        // The default Robolectric application has no activity that matches, so the lookup gives
        // null.
        assertNull(AppUtil.getMatchingActivityName(RuntimeEnvironment.getApplication()));
    }
}
