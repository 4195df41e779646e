/*
 * Checks which Baidu loader class the BaiDu source builds for each feed style, and how each one
 * renders and reports on the page. request builds a one-source position whose slot id carries the
 * style and loads it through XYAdHandler. Its onAdLoaded saves the loaded loader and then shows
 * the ad, so one idle pass covers the whole load, show and click sequence. Two tests build a
 * loader straight from BaiduSource to cover the splash's startLoad path and a load error from the
 * SDK.
 */
package com.xiang.yun.major.adunit.baiducore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.AdTestSupport;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdError2;
import unnamed.AdInfo2;
import unnamed.AdListener2;
import unnamed.BaiduFeedAdLoader;
import unnamed.BaiduFeedAdLoader2;
import unnamed.BaiduFeedAdLoader3;
import unnamed.BaiduNativeAdAdapter;

/** The Baidu feed loaders, as the program makes them for a feed source's style, through a page's XYAdHandler. */
@RunWith(RobolectricTestRunner.class)
public class BaiduFeedLoadersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    private AdLoader loaded;

    @Before
    public void setUp() {
        AdTestSupport.start("BaiDu");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Setting the container as the activity's content attaches the views added to it to a live
        // window.
        activity.setContentView(container);
    }

    private void request(String position, int style, ViewGroup pageContainer) {
        // The slot id is slot- followed by the style number, so each test can check that the right
        // slot reached the rendered view.
        PositionConfigBean.PositionConfigItem item = AdTestSupport.source("BaiDu", 2, "slot-" + style, 10, 1);
        item.setAdStyle(style);
        AdTestSupport.position(position, 0, item);
        AdInfo2 adInfo = new AdInfo2();
        // pageContainer may be null; the express test without a box relies on this to reach the
        // show failure.
        adInfo.setAdContainer(pageContainer);
        XYAdHandler[] handler = new XYAdHandler[1];
        handler[0] = new XYAdHandler(activity, new XYAdRequest(position), adInfo);
        handler[0].setAdListener(new AdListener2() {
            @Override public void onAdLoaded() {
                events.add("loaded");
                // The loader is saved before show so the test can check its class afterwards.
                loaded = handler[0].oOOooOoO();
                handler[0].show(activity);
            }
            @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
            @Override public void onAdShowed() { events.add("showed"); }
            @Override public void onAdShowFailed(AdError2 error) { events.add("show failed"); }
            @Override public void onAdClicked() { events.add("clicked"); }
        });
        handler[0].load();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExpressFeedIsRenderedByTheSdkIntoThePagesContainer() {
        request("p-express", BaiduSource.FEED_STYLE_EXPRESS, container);
        assertTrue(loaded instanceof BaiduFeedAdLoader);
        View adView = container.getChildAt(0);
        assertEquals("slot-1", ((TextView) adView).getText().toString());
        adView.performClick();
        assertEquals("[loaded, showed, clicked]", events.toString());
    }

    @Test
    public void eachSelfRenderedFeedStyleLoadsItsLoaderAndIsLaidOutByTheRender() {
        int[] styles = {BaiduSource.FEED_STYLE_VIDEO, BaiduSource.FEED_STYLE_CONTAINER, BaiduSource.FEED_STYLE_NATIVE};
        Class<?>[] loaders = {BaiduFeedAdLoader2.class, BaiduFeedAdLoader3.class, BaiduNativeAdAdapter.class};
        // Each style gets its own position name and its own box, so the view read at child index 0
        // always belongs to the current round.
        for (int i = 0; i < styles.length; i++) {
            // Cleared every round because the assertion expects exactly one load, show and click
            // sequence.
            events.clear();
            FrameLayout box = new FrameLayout(activity);
            container.addView(box);
            request("p-native-" + i, styles[i], box);
            assertEquals(loaders[i], loaded.getClass());
            ViewGroup layout = (ViewGroup) box.getChildAt(0);
            assertEquals("slot-" + styles[i], ((TextView) layout.getChildAt(0)).getText().toString());
            layout.getChildAt(0).performClick();
            assertEquals("[loaded, showed, clicked]", events.toString());
        }
    }

    @Test
    public void aSplashTheChainStartsWithStartLoadGoesThroughTheLoadersLoad() {
        BaiduSource source = new BaiduSource();
        // Built outside any position with an empty id; startLoad is the entry point the chain
        // uses, and hasStarted plus the loaded event show that it went through the loader's load.
        AdLoader loader = source.createLoader(activity, source, AdTestSupport.source("BaiDu", 1, "slot-s", 10, 1),
                new AdListener2() {
                    @Override public void onAdLoaded() { events.add("loaded"); }
                }, new AdInfo2(), "");
        loader.startLoad();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.hasStarted());
        assertEquals("[loaded]", events.toString());
    }

    @Test
    public void anExpressFeedWithNoContainerToShowInFailsToShow() {
        request("p-express-nobox", BaiduSource.FEED_STYLE_EXPRESS, null);
        // With no container the express ad still loads, but show reports a failure instead of
        // adding a view.
        assertEquals("[loaded, show failed]", events.toString());
    }

    @Test
    public void aFeedSlotTheSdkHasNoAdForReportsTheLoadFailedWithTheSdksReason() {
        PositionConfigBean.PositionConfigItem item = AdTestSupport.source("BaiDu", 2, "", 10, 1);
        item.setAdStyle(BaiduSource.FEED_STYLE_EXPRESS);
        BaiduSource source = new BaiduSource();
        // The SDK refuses this slot, and the loader passes the SDK's reason on in its failure
        // message, which the test matches by substring.
        BaiduFeedAdLoader loader = (BaiduFeedAdLoader) source.createLoader(activity, source, item, new AdListener2() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
        }, new AdInfo2(), "");
        // loadAd is called directly, skipping XYAdHandler, so onAdFailed comes straight from this
        // loader and fires only once.
        loader.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("failed") && events.get(0).contains("invalid placement id"));
    }
}
