/*
 * Finds MainActivity's entries by their button text and checks three things. Each known page has
 * an entry, a routed page opens through ARouter, and a fragment page opens in FragmentPageActivity
 * with its route as an extra.
 */
package com.wp.host.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Button entry(android.app.Activity activity, String name) {
        // Expects the content view's first child to hold the button list as its own first child.
        // Any other nesting makes these casts or lookups throw.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // The whole label must match exactly, and the first matching button wins.
            if (v instanceof Button && name.equals(((TextView) v).getText().toString())) return (Button) v;
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void hasAnEntryForEachPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // entry throws when a name has no button, so reaching the end means every name in both
        // maps has one.
        for (String name : MainViewModel.ROUTES.keySet()) entry(activity, name);
        for (String name : MainViewModel.CLASSES.keySet()) entry(activity, name);
    }

    @Test
    public void aRoutedPageOpensThroughARouter() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        entry(activity, "AlbumActivity").performClick();
        // Lets anything that the click posted to the main looper run before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quavetix.wallpaper.localwp.AlbumActivity", next.getComponent().getClassName());
    }

    @Test
    public void aFragmentPageOpensInItsHost() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        entry(activity, "FakeText2ImgFragment").performClick();
        // This is read without idling the looper, so the test expects the start to happen during
        // the click itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.FragmentPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainViewModel.TEXT2IMG_ROUTE, next.getStringExtra(MainActivity.EXTRA_PATH));
    }
}
