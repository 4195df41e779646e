/*
 * Checks LaunchAdActivity's daily cap on its ad. Before each launch the test writes a shown count
 * and a last-shown time to ConfigStore, then runs the page until it opens its next screen.
 */
package com.wp.host.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ConfigStore;

/** LaunchAdActivity shows its ad fewer than 3 times a day (count and day under hidden keys). */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdActivityTest {
    /**
     * One day in milliseconds, used to date the last showing to yesterday.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Both values are stored before the activity is built, so the page sees them when set up;
     * runSplash then allows up to 20 simulated seconds for it to start its next page.
     */
    private static LaunchAdActivity runWith(int shownCount, long lastShown) {
        ConfigStore.putInt("", shownCount);
        ConfigStore.putLong("", lastShown);
        LaunchAdActivity activity = Robolectric.buildActivity(LaunchAdActivity.class).setup().get();
        LaunchActivityTest.runSplash(activity);
        return activity;
    }

    @Test
    public void loadsItsAdWhileTodaysCountIsBelowThree() {
        LaunchAdActivity activity = runWith(2, System.currentTimeMillis());
        assertNotNull(activity.adWrapper);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAdOnceShownThreeTimesToday() {
        // A count of 3 today blocks the ad, yet the page still finishes.
        LaunchAdActivity activity = runWith(3, System.currentTimeMillis());
        assertNull(activity.adWrapper);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesterdaysCountDoesNotCount() {
        // A count of 5 is over the cap, but a last-shown time from the day before lets the ad
        // load.
        LaunchAdActivity activity = runWith(5, System.currentTimeMillis() - DAY);
        assertNotNull(activity.adWrapper);
    }

    /** A launch page sent to the running page replaces the one it started with (the extras' keys are hidden). */
    @Test
    public void aNewIntentsLaunchPageIsTheOneOpened() {
        ActivityController<LaunchAdActivity> page = Robolectric.buildActivity(LaunchAdActivity.class).setup();
        // Delivering a second intent to the running page replaces launchPage with the new route.
        page.newIntent(new Intent().putExtra("", "/fake/album"));
        assertEquals("/fake/album", page.get().launchPage);
    }
}
