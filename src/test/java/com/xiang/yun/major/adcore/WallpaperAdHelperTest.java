/*
 * Loads a dialog ad for position "3007" through WallpaperAdHelper and checks the value that helper
 * hands to its AdCallback. The position has one source of ad type 5 on the platform started first.
 */
package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdCallback;
import unnamed.WallpaperAdHelper;

/** A 4d wallpaper page's dialog ad through WallpaperAdHelper: loaded, shown, and its result handed back. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAdHelperTest {

    @Test
    public void theDialogAdsRewardUnlocksThePage() {
        AdTestSupport.start("BaiDu");
        AdTestSupport.position("3007", 0, AdTestSupport.source("BaiDu", 5, "bd-dialog", 10, 1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> finished = new ArrayList<>();

        // The helper's second argument is passed as null here.
        new WallpaperAdHelper(activity, null).loadDialogAd("3007", new AdCallback() {
            @Override
            public void onFinished(int event) {
                finished.add(event);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The first value handed to onFinished equals 3007, the same number as the position id.
        assertEquals(3007, (int) finished.get(0));
    }
}
