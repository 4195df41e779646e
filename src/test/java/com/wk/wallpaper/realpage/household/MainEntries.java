/*
 * Opens pages the way a user does: it starts MainActivity, finds the entry button whose text
 * equals the given name and clicks it, then builds and sets up the activity named by the intent
 * that the click started. withHotList instead returns the main screen once its hot list has
 * reached WallpaperCache.
 */
package com.wk.wallpaper.realpage.household;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wp.host.module.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import unnamed.WallpaperCache;

/** Opens a page as a user does: from its entry on the main screen. */
public final class MainEntries {
    private MainEntries() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String entry) throws ClassNotFoundException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        find(main.findViewById(android.R.id.content), entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Class<T> page = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** The main screen, once it has loaded the hot list and handed it on, as a user waits for it. */
    public static MainActivity withHotList() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s of real time, idling the main looper so the load's posted results are
        // delivered. It returns the main screen even if the list never arrives.
        while (WallpaperCache.getHotRecordList().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    /**
     * Searches depth-first in child order and returns the first Button whose text equals the given
     * text exactly, or null when there is none.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
