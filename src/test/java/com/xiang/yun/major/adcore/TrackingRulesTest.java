/*
 * Checks the counters in the KeyCountRegistry singleton as ads are loaded and shown through
 * XYAdHandler against the SCRIPTED source. The registry outlives each test, so load counts are
 * read first and compared as differences, while the show key belongs to one test alone. The
 * listener shows each ad as soon as it loads, so every successful load also adds one show under
 * the position's key.
 */
package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdContextFactory;
import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.KeyCountRegistry;

/** The counters: loads by type and source, shows by the position's key, and the daily show limit they enforce. */
@RunWith(RobolectricTestRunner.class)
public class TrackingRulesTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AdContextFactory.register("SCRIPTED", WaterfallRulesTest.ScriptedSource.class);
        AdTestSupport.start("SCRIPTED");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void loadAndShow(String pos) {
        // A one-element array lets the anonymous listener reach the handler it is stored into,
        // since a local captured by an inner class must be effectively final.
        XYAdHandler[] handler = new XYAdHandler[1];
        handler[0] = new XYAdHandler(activity, new XYAdRequest(pos), new AdInfo2(), new AdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); handler[0].show(activity); }
            @Override public void onAdFailed(String msg) { events.add("failed"); }
            @Override public void onAdShowed() { events.add("showed"); }
        });
        handler[0].load();
        // One idle pass of the main looper runs the load and the show that onAdLoaded starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsAndShowsAreCountedAndTheDailyLimitStopsTheNextLoad() {
        KeyCountRegistry counts = KeyCountRegistry.getInstance();
        int typeLoads = counts.getLoadCount(7);
        int sourceLoads = counts.getSourceCount("SCRIPTED");
        PositionConfigBean bean = AdTestSupport.position("limited", 0, AdTestSupport.source("SCRIPTED", 7, "ok-1", 10, 1));
        bean.setRecordShowCountKey("limited-shows");
        // With a limit of two, two shows reach it; the third load is refused, so the listener gets
        // failed and the type load count stays at two above its start.
        bean.setMaxShowCount(2);

        loadAndShow("limited");
        loadAndShow("limited");
        assertEquals(typeLoads + 2, counts.getLoadCount(7));
        assertEquals(sourceLoads + 2, counts.getSourceCount("SCRIPTED"));
        assertEquals(2, counts.getKeyCount("limited-shows"));

        loadAndShow("limited");
        assertEquals("[loaded, showed, loaded, showed, failed]", events.toString());
        assertEquals(typeLoads + 2, counts.getLoadCount(7));
    }

    @Test
    public void aLoadWithoutAnAdSourceIsStillCounted() {
        KeyCountRegistry counts = KeyCountRegistry.getInstance();
        int total = counts.getTypeCount(9);
        // The loader is built with null context and listener and handed straight to recordLoad, so
        // the type count rises without any ad being requested or shown.
        counts.recordLoad(new WaterfallRulesTest.ScriptedSource().createLoader(null, null,
                AdTestSupport.source("SCRIPTED", 9, "ok-nosource", 10, 1), null, null, "ok-nosource"));
        assertEquals(total + 1, counts.getTypeCount(9));
    }
}
