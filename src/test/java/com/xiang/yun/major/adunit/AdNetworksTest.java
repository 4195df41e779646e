/*
 * Loads page positions through AdLoaderFactory2 and XYAdHandler against the CSJ, GDT and KuaiShou
 * sources that AdTestSupport.start sets up. The tests check the callbacks the page receives and
 * which source served the ad. Most tests go through load, which records every callback in order
 * and can show the ad as soon as it loads. A few build one loader with AdWaterfall.createLoader
 * and invoke an SDK listener by reflection, reaching a path that a page request cannot trigger.
 * The container tests then inspect the views the adapters add to the page's FrameLayout.
 */
package com.xiang.yun.major.adunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.AdTestSupport;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.AdListener2;
import unnamed.AdLoaderFactory2;
import unnamed.AdPlatformManager;
import unnamed.AdWaterfall;
import unnamed.AdWrapper;
import unnamed.RewardVideoAdapter;

/** A page's ad through AdLoaderFactory2 / XYAdHandler down to the Pangle, GDT and Kuaishou adapters and their stand-in SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.start("CSJ", "GDT", "KuaiShou");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * showWhenLoaded decides whether onAdLoaded calls show; the one-element array gives the
     * listener the wrapper it is stored into.
     */
    private AdWrapper load(String position, AdInfo2 adInfo, boolean showWhenLoaded) {
        AdWrapper[] ad = new AdWrapper[1];
        ad[0] = AdLoaderFactory2.create(activity, adInfo, position, new AdListener2() {
            @Override public void onAdLoaded() {
                events.add("loaded");
                if (showWhenLoaded) ad[0].show(activity);
            }
            @Override public void onAdFailed(String msg) { events.add("failed"); }
            @Override public void onAdShowed() { events.add("showed"); }
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onVideoFinished() { events.add("video"); }
            @Override public void onRewardFinish() { events.add("reward"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        ad[0].loadAd();
        // One idle pass runs the load and, with showWhenLoaded, the show before the caller reads
        // events.
        shadowOf(Looper.getMainLooper()).idle();
        return ad[0];
    }

    @Test
    public void pangleRewardVideo() {
        AdTestSupport.position("p-csj", 0, AdTestSupport.source("CSJ", 5, "csj-reward", 10, 1));
        AdWrapper ad = load("p-csj", new AdInfo2(), true);
        // When shown on load, the reward flow reports showed, video finished, reward and closed,
        // in that order.
        assertEquals("[loaded, showed, video, reward, closed]", events.toString());
        assertEquals("CSJ", ad.getAdSource());
    }

    @Test
    public void anInvalidPangleRewardReachesAPlainListenerAsAShowFailure() {
        // Building the loader directly skips the position config and the chain, so only this CSJ
        // adapter is exercised.
        AdLoader loader = AdWaterfall.createLoader(activity, AdPlatformManager.get().findPlatform("CSJ"),
                AdTestSupport.source("CSJ", 5, "csj-reward", 10, 1), new AdListener() {
                    @Override public void onAdLoaded() { events.add("loaded"); }
                    @Override public void onAdShowFailed() { events.add("show failed"); }
                }, new AdInfo2(), "k");
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        // rewardListener is a private field of the adapter; onRewardArrived with false reaches a
        // plain AdListener as onAdShowFailed.
        ReflectionHelpers.<TTRewardVideoAd.RewardAdInteractionListener>getField(loader, "rewardListener")
                .onRewardArrived(false, 0, new Bundle());
        assertEquals("[loaded, show failed]", events.toString());
    }

    @Test
    public void aKuaishouSplashShowErrorReachesTheListenerAsAShowFailure() {
        AdInfo2 adInfo = new AdInfo2();
        // The splash needs a container to show into; the tap listener is read from the first child
        // that show adds there.
        adInfo.setContainer(new FrameLayout(activity));
        AdLoader loader = AdWaterfall.createLoader(activity, AdPlatformManager.get().findPlatform("KuaiShou"),
                AdTestSupport.source("KuaiShou", 1, "3001", 10, 1), new AdListener() {
                    @Override public void onAdLoaded() { events.add("loaded"); }
                    @Override public void onAdShowFailed() { events.add("show failed"); }
                }, adInfo, "k");
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        loader.show(activity, 0);
        // the stand-in's tap handler holds the splash's interaction listener, its one field
        Object tap = shadowOf(adInfo.getContainer().getChildAt(0)).getOnClickListener();
        ReflectionHelpers.<KsSplashScreenAd.SplashScreenAdInteractionListener>getField(
                tap, tap.getClass().getDeclaredFields()[0].getName()).onAdShowError(1, "render");
        assertEquals("[loaded, show failed]", events.toString());
    }

    @Test
    public void aLoadedGdtRewardVideoNotYetShownIsReady() {
        AdTestSupport.position("p-gdt-reward", 0, AdTestSupport.source("GDT", 5, "gdt-reward", 10, 1));
        // This handler has no listener, so the test reads the loaded adapter straight from the
        // handler after the idle pass.
        XYAdHandler handler = new XYAdHandler(activity, new XYAdRequest("p-gdt-reward"), new AdInfo2());
        handler.load();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast holds for this GDT source, and isAdReady is true because nothing has shown the
        // ad yet.
        assertTrue(((RewardVideoAdapter) handler.getLoadedAdLoader()).isAdReady());
    }

    @Test
    public void pangleSplashShowsInTheContainerIsClickedAndClosesAfterItsCountdown() {
        AdTestSupport.position("p-csj-splash", 0, AdTestSupport.source("CSJ", 1, "csj-splash", 10, 1));
        FrameLayout container = new FrameLayout(activity);
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setContainer(container);
        load("p-csj-splash", adInfo, true);
        // A second idle pass runs any work that show posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals("[loaded, showed, clicked]", events.toString());
        // Four seconds of looper time covers the splash countdown, after which closed is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[loaded, showed, clicked, closed]", events.toString());
    }

    @Test
    public void kuaishouFeedIsLaidOutInThePagesContainerAndReportsShowAndClick() {
        AdTestSupport.position("p-ks-feed", 0, AdTestSupport.source("KuaiShou", 2, "3003", 10, 1));
        FrameLayout container = new FrameLayout(activity);
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setContainer(container);
        load("p-ks-feed", adInfo, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The feed adapter adds one layout to the container whose first child is a TextView
        // showing Ad followed by the slot id.
        android.view.ViewGroup layout = (android.view.ViewGroup) container.getChildAt(0);
        assertEquals("Ad 3003", ((android.widget.TextView) layout.getChildAt(0)).getText().toString());
        layout.getChildAt(0).performClick();
        assertEquals("[loaded, showed, clicked]", events.toString());
    }

    @Test
    public void aSourceItsNetworkCannotServeFallsBackToTheNext() {
        // Kuaishou answers an invalid placement (0) with an error; a placement that is no number fails the request
        AdTestSupport.position("p-fallback", 0, AdTestSupport.source("KuaiShou", 5, "0", 30, 1),
                AdTestSupport.source("KuaiShou", 3, "not-a-number", 20, 2),
                AdTestSupport.source("GDT", 3, "gdt-interstitial", 10, 3));
        // No show this time; the two KuaiShou sources fail, the GDT source at priority 3 loads,
        // and the page hears only loaded, not the earlier failures.
        AdWrapper ad = load("p-fallback", new AdInfo2(), false);
        assertEquals("[loaded]", events.toString());
        assertEquals("GDT", ad.getAdSource());
    }

    @Test
    public void aPositionNoNetworkCanServeFails() {
        // The empty CSJ slot and KuaiShou's placement 0 both fail, so the page hears failed
        // exactly once.
        AdTestSupport.position("p-none", 0, AdTestSupport.source("CSJ", 5, "", 10, 1),
                AdTestSupport.source("KuaiShou", 1, "0", 5, 2));
        load("p-none", new AdInfo2(), false);
        assertEquals("[failed]", events.toString());
    }
}
