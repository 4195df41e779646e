/*
 * Opens the Unity scene preview the way MainActivity routes to it, then checks the scene shown,
 * the list lock while previewing, cropping a picked picture into the scene, the gate before
 * applying, and which page is unselected when paging. Before each test the EventBus2 channels are
 * cleared, so no listener left from an earlier test's activities receives its posts.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cf.unity3dwallpaper.UnityWallpaperManager;
import com.wk.wallpaper.R;
import com.wk.wallpaper.adapter.CustomLayoutManager;
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView;
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity;
import com.wp.host.module.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EventBus2;

/** The Unity scene page as MainActivity opens it (route /wallpaper/unityPreview). */
@RunWith(RobolectricTestRunner.class)
public class UnityPreviewActivityTest {

    @Before
    public void clearEvents() throws Exception {
        // EventBus2 keeps its channels in a static map that outlives each activity; reflection
        // reaches that private field so it can be emptied.
        java.lang.reflect.Field channels = EventBus2.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((java.util.Map<?, ?>) channels.get(null)).clear();
    }

    /**
     * Asks MainActivity to open the route, checks that the intent it started targets
     * UnityPreviewActivity, and launches that page with the given position extra; the final idle
     * runs work the page posted during setup.
     */
    private static UnityPreviewActivity open(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.openRoute(main, "UnityPreviewActivity", "/wallpaper/unityPreview");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UnityPreviewActivity.class.getName(), intent.getComponent().getClassName());
        UnityPreviewActivity page = Robolectric.buildActivity(UnityPreviewActivity.class, intent.putExtra("position", position))
                .setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Returns the first attached list child that is a BaseUnityContentView reporting isAvailable;
     * only children already laid out are scanned, and none found fails the test.
     */
    private static BaseUnityContentView selected(Activity page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof BaseUnityContentView && ((BaseUnityContentView) child).isAvailable()) {
                return (BaseUnityContentView) child;
            }
        }
        throw new AssertionError("no page holds the player");
    }

    /** The job: the scene list at the given position, a cropped picture in the scene, the gate before applying. */
    @Test
    public void showsTheScenesCropsIntoOneAndGatesApplying() throws Exception {
        UnityPreviewActivity page = open(1);
        ShadowActivity shadow = shadowOf(page);
        BaseUnityContentView scene = selected(page);
        // Opening at position 1 selects the item at adapter position 1, whose scene the player
        // reports as "Relax".
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAdapterPosition(scene));
        assertEquals("Relax", UnityWallpaperManager.getActivityManager().getPlayer().getScene());

        // previewing locks the list
        RecyclerView.LayoutManager layout = ((RecyclerView) page.findViewById(R.id.recyclerView)).getLayoutManager();
        // The first click starts a preview and stops vertical scrolling; the second ends it and
        // scrolling comes back.
        scene.performClick();
        assertFalse(layout.canScrollVertically());
        scene.performClick();
        assertTrue(layout.canScrollVertically());

        // the picked picture (its event key is a hidden, so empty, string) asks for the crop, whose
        // action is hidden too: no app opens it
        File picked = new File(page.getCacheDir(), "picked.jpg");
        // Either result is accepted, so a file left from an earlier run does not fail the check.
        assertTrue(picked.createNewFile() || picked.exists());
        EventBus2.post("", picked.getAbsolutePath());
        // The posted path is handled when the looper runs, and starting the crop screen throws
        // because no activity resolves its action.
        assertThrows(ActivityNotFoundException.class, ShadowLooper::idleMainLooper);
        // a crop's result (request 102) puts the picture in the scene
        shadow.callOnActivityResult(102, Activity.RESULT_OK, null);
        // A successful result for request 102 writes a background entry into the scene's Unity
        // configuration JSON.
        assertTrue(new JSONObject(scene.getUnityConfig()).has("background"));

        // without vip or a watched ad, applying asks first and opens nothing
        scene.findViewById(R.id.ll_setting).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking the setting button shows a dialog instead of opening the wallpaper setter.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult next;
        // Drains every activity started for result; an intent with no explicit component counts as
        // not being the setter.
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            assertFalse(LiveWallpaperSettingDelegateActivity.class.getName().equals(
                    next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName()));
        }
    }

    /** Paging on to the next scene unselects the page left, not the one come to. */
    @Test
    public void pagingOnUnselectsThePageLeft() {
        UnityPreviewActivity page = open(0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        CustomLayoutManager layout = (CustomLayoutManager) list.getLayoutManager();
        View left = layout.findViewByPosition(0);
        List<View> unselected = new ArrayList<>();
        layout.setOnItemSelectedListener(new CustomLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemUnselected(View view, int position) {
                unselected.add(view);
            }

            @Override
            public void onItemSelected(View view, int position) {
            }
        });
        // Scrolling by the list's own height pages on from position 0 to the next scene.
        list.scrollBy(0, list.getHeight());
        // Only the page at position 0 is reported unselected, and only once.
        assertEquals(Arrays.asList(left), unselected);
    }
}
