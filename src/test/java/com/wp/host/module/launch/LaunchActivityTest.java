package com.wp.host.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.wp.host.module.launch.widgets.StartupView;
import com.wp.host.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.AdWrapper;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** Runs the splash until the launcher page opens its target (at most the splash's 15 s timeout). */
    static Intent runSplash(android.app.Activity activity) {
        for (int i = 0; i < 20; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return null;
    }

    @Test
    public void splashEndsOnTheMainScreen() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = runSplash(activity);
        assertNotNull("the splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the splash ad failed after the splash posted its 15 s timeout, so its end called the
        // timeout off: past it, nothing opens a second main screen
        assertNull(runSplash(activity));
    }

    @Test
    public void splashOpensTheLaunchPageRouteWhenGiven() {
        // the extra's name is one of the hidden strings
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .putExtra("", "/launch/LaunchAdActivity");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        Intent next = runSplash(activity);
        assertNotNull("the splash opened nothing", next);
        assertEquals(LaunchAdActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A video splash ad reports its video finished, then closed: the splash ends once. */
    @Test
    public void aSplashAdsVideoEndAndThenItsCloseEndTheSplashOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StartupView view = new StartupView(activity);
        int[] finishes = {0};
        view.setFinishCallback(() -> finishes[0]++);
        view.loadSplashAd();
        AdWrapper ad = ReflectionHelpers.getField(view, "splashAd");
        ad.getListener().onVideoFinish();
        ad.getListener().onAdClosed();
        assertEquals(1, finishes[0]);
    }
}
