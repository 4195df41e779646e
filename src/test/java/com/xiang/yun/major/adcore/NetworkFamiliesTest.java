/*
 * Sends a page's request through AdLoaderFactory2, AdWrapper and XYAdHandler to the network
 * platforms, and checks the callbacks and views each ad type produces. setUp starts only the
 * platform named "BaiDu" and builds one set-up Activity per test. The tests show ads from inside
 * onAdLoaded and idle the main looper, or poll it where the work runs off that thread.
 */
package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdInfo2;
import unnamed.AdListener2;
import unnamed.AdLoaderFactory2;
import unnamed.AdWrapper;

/** A page's request through AdLoaderFactory2 / AdWrapper / XYAdHandler down to each network family's stand-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class NetworkFamiliesTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.start("BaiDu");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void baiduSplashShowsInTheLaunchScreensContainer() {
        AdTestSupport.position("p-splash", 0, AdTestSupport.source("BaiDu", 1, "bd-splash", 10, 1));
        FrameLayout container = new FrameLayout(activity);
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setContainer(container);
        // A one-element array lets the listener reach the wrapper, which is only assigned after
        // create returns.
        AdWrapper[] ad = new AdWrapper[1];
        ad[0] = AdLoaderFactory2.create(activity, adInfo, "p-splash", new AdListener2() {
            // The show is triggered from the load callback, so "showed" follows "loaded" within
            // the same idle.
            @Override public void onAdLoaded() { events.add("loaded"); ad[0].show(activity); }
            @Override public void onAdShowed() { events.add("showed"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        ad[0].loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, showed]", events.toString());
        // The ad put exactly one view into the container handed over through setContainer.
        assertEquals(1, container.getChildCount());
        // "closed" only arrives after five seconds of looper time have been idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[loaded, showed, closed]", events.toString());
    }

    @Test
    public void baiduFeedIsLaidOutInTheHoldersContainerAndReportsShowAndClick() {
        AdTestSupport.position("p-feed", 0, AdTestSupport.source("BaiDu", 2, "bd-feed", 10, 1));
        FrameLayout container = new FrameLayout(activity);
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setAdContainer(container);
        XYAdHandler[] handler = new XYAdHandler[1];
        // This constructor takes no listener, so the test sets one before load.
        handler[0] = new XYAdHandler(activity, new XYAdRequest("p-feed"), adInfo);
        handler[0].setAdListener(new AdListener2() {
            @Override public void onAdLoaded() { events.add("loaded"); handler[0].show(activity); }
            @Override public void onAdShowed() { events.add("showed"); }
            @Override public void onAdClicked() { events.add("clicked"); }
        });
        handler[0].load();
        shadowOf(Looper.getMainLooper()).idle();
        // The container's first child is a layout whose first child is a TextView carrying the
        // slot id. A click on it must reach onAdClicked.
        ViewGroup layout = (ViewGroup) container.getChildAt(0);
        assertEquals("bd-feed", ((TextView) layout.getChildAt(0)).getText().toString());
        layout.getChildAt(0).performClick();
        assertEquals("[loaded, showed, clicked]", events.toString());
    }

    @Test
    public void anInteractiveAdTheAdServiceDoesNotAnswerFallsBackToTheNextSource() throws Exception {
        // The first source, at priority 1 and price 20, gives no ad. The load then falls to the
        // priority-2 source.
        AdTestSupport.position("p-hd", 0, AdTestSupport.source("HuDong", 3, "hd-1", 20, 1),
                AdTestSupport.source("BaiDu", 5, "bd-after-hd", 10, 2));
        AdWrapper[] ad = new AdWrapper[1];
        ad[0] = AdLoaderFactory2.createAd(activity, "p-hd", new AdListener2() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String msg) { events.add("failed"); }
        });
        ad[0].loadAd();
        // The loop polls up to 250 times with 20 ms sleeps, about five seconds, for the first
        // callback.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[loaded]", events.toString());
        // Only one "loaded" is reported, and the wrapper names the second source's platform as the
        // ad's source.
        assertEquals("BaiDu", ad[0].getAdSource());
    }
}
