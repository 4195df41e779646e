/*
 * Runs position configs through XYAdHandler against ScriptedSource, a network defined here that
 * answers according to each slot id's prefix. The tests check the chain's order, fallback on
 * failure, timeout, floor price and preload cache. Every requestAd call appends its slot id to the
 * static requested list, which other test classes also read and clear. Each test loads a position,
 * drains the main looper, and then compares requested with the listener's events; the timeout
 * cases advance the looper clock by the position's timeout. The last tests reach into
 * AdLoadScheduler and the AdPreloader singleton directly.
 */
package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;
import com.xiang.yun.major.adcore.global.AdSourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdContext;
import unnamed.AdContextFactory;
import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.AdLoadScheduler;
import unnamed.AdPreloader;

/** The loader chain's rules as a page's request runs them: order, fallback on failure, timeout, floor price, cache hit. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallRulesTest {
    /**
     * Static so the loaders that ScriptedSource creates, which hold no reference to a test
     * instance, can record into it; each setUp clears it.
     */
    static final List<String> requested = new ArrayList<>();

    /** A network whose answer the slot id names: "ok..." loads, "fail..." fails, "silent..." never answers. */
    public static class ScriptedSource extends AdContext {
        @Override
        public String getSourceType() {
            return "SCRIPTED";
        }

        @Override
        public AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                                     AdListener callback, AdInfo2 preAd, String id) {
            // The loader answers from inside requestAd itself, so success or failure is reported
            // during the request rather than later.
            return new AdLoader(context, adContext, item, callback, preAd, id) {
                @Override
                protected void requestAd() {
                    requested.add(getAdId());
                    // The silent case has no branch: its loader neither succeeds nor fails, which
                    // leaves the decision to the chain's timeout.
                    if (getAdId().startsWith("ok")) {
                        adListener.onAdLoaded();
                    } else if (getAdId().startsWith("fail")) {
                        adListener.onAdFailed("no fill");
                    }
                }

                @Override
                protected void showAd(Activity activity) {
                    adListener.onAdShowed();
                }

                @Override
                public AdSourceType getAdSourceType() {
                    // Every scripted loader reports FEED, whatever adType its config gives.
                    return AdSourceType.FEED;
                }
            };
        }
    }

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AdContextFactory.register("SCRIPTED", ScriptedSource.class);
        AdTestSupport.start("SCRIPTED");
        requested.clear();
    }

    /**
     * A single idle pass is enough for these positions, none of which sets an auto strategy id.
     */
    private XYAdHandler load(String pos) {
        XYAdHandler handler = new XYAdHandler(RuntimeEnvironment.getApplication(), new XYAdRequest(pos), new AdInfo2(), new AdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String msg) { events.add("failed"); }
            @Override public void onAdShowed() { events.add("showed"); }
        });
        handler.load();
        shadowOf(Looper.getMainLooper()).idle();
        return handler;
    }

    private static PositionConfigBean.PositionConfigItem src(String slot, double ecpm, int priority) {
        return AdTestSupport.source("SCRIPTED", 2, slot, ecpm, priority);
    }

    @Test
    public void theChainLoadsOnePriorityLevelAtATimeInTheConfigsOrder() {
        // AdWaterfall keeps the config's order and starts a new link where the priority changes
        AdTestSupport.position("order", 0, src("fail-c", 90, 3), src("fail-a1", 10, 1), src("fail-a2", 20, 1), src("fail-b", 50, 2));
        // Priorities 3, 1, 1, 2 make three links: fail-c, then fail-a1 with fail-a2, then fail-b;
        // all of them fail, so all are requested, and ecpm plays no part in the order.
        load("order");
        assertEquals("[fail-c, fail-a1, fail-a2, fail-b]", requested.toString());
    }

    @Test
    public void aFailedOrEmptyLevelFallsBackToTheNextTheFirstFillWinsAndAllFailedReportsFailure() {
        // Level 2's empty slot id is never requested; ok-3 on level 3 wins, so ok-4 on level 4 is
        // never reached.
        AdTestSupport.position("fallback", 0, src("fail-1", 30, 1), src("", 20, 2), src("ok-3", 10, 3), src("ok-4", 5, 4));
        XYAdHandler handler = load("fallback");
        assertEquals("[fail-1, ok-3]", requested.toString());
        assertEquals("ok-3", handler.oooOoo00());

        // events still holds loaded from the first position, so this load adds only failed.
        AdTestSupport.position("allfail", 0, src("fail-1", 30, 1));
        XYAdHandler failed = load("allfail");
        assertEquals("[loaded, failed]", events.toString());
        assertNull(failed.oOOooOoO());
    }

    @Test
    public void withinALevelTheFirstInOrderWinsAndALaterOneWaitsForItToFail() {
        // Both sources share priority 1; ok-first answers first and wins even though ok-second has
        // the higher ecpm.
        AdTestSupport.position("level", 0, src("ok-first", 10, 1), src("ok-second", 90, 1));
        assertEquals("ok-first", load("level").oooOoo00());

        // silent-first never answers, so ok-second is not taken until the 3000 ms timeout has
        // passed.
        AdTestSupport.position("level2", 0, src("silent-first", 10, 1), src("ok-second", 90, 1)).setTimeout(3000);
        XYAdHandler waiting = load("level2");
        assertNull(waiting.oOOooOoO());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("ok-second", waiting.oooOoo00());
    }

    @Test
    public void aLevelThatDoesNotAnswerTimesOutToTheNextLevel() {
        PositionConfigBean bean = AdTestSupport.position("timeout", 0, src("silent-1", 30, 1), src("ok-2", 10, 2));
        bean.setTimeout(3000);
        XYAdHandler handler = load("timeout");
        assertEquals("[silent-1]", requested.toString());
        // Advancing the main looper by exactly the timeout fires the timer that gives up on level
        // 1 and starts level 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("[silent-1, ok-2]", requested.toString());
        assertEquals("ok-2", handler.oooOoo00());
    }

    @Test
    public void sourcesAtOrUnderTheFloorPriceAreLeftOutOfTheChain() {
        // With a floor of 20, prices 5 and 20 are both dropped, so a price equal to the floor is
        // also left out, and only 25 remains.
        AdTestSupport.position("floor", 20, src("ok-cheap", 5, 1), src("ok-floor", 20, 2), src("ok-dear", 25, 3));
        assertEquals("ok-dear", load("floor").oooOoo00());
        assertEquals("[ok-dear]", requested.toString());

        // Its only source is under the floor, so the chain is empty and the handler reports
        // failed.
        AdTestSupport.position("allcheap", 20, src("ok-cheap", 5, 1));
        load("allcheap");
        assertEquals("[loaded, failed]", events.toString());
    }

    @Test
    public void aLoadRequestThatComesWhileOneRunsIsRetriedAfterIt() {
        // The scheduler is built directly with null, so only its own state is under test.
        AdLoadScheduler scheduler = new AdLoadScheduler(null);
        // Setting the private requesting flag to true makes a load appear to be running, so the
        // delayed request only marks pendingRetry.
        ReflectionHelpers.<AtomicBoolean>getField(scheduler, "requesting").set(true);
        scheduler.requestLoadDelayed("pos-2", 1);
        assertTrue(scheduler.pendingRetry.get());
    }

    @Test
    public void aDestroyedSchedulerChoosesNoRange() {
        AdLoadScheduler scheduler = new AdLoadScheduler(null);
        // After destroy, chooseRange returns null instead of a range.
        scheduler.destroy();
        assertNull(scheduler.chooseRange());
    }

    @Test
    public void aPreloadedAdIsTakenWithoutANewRequest() {
        AdTestSupport.position("cache", 0, src("ok-1", 10, 1));
        // This handler has no listener; loadPushCacheSafe puts the loaded ad into AdPreloader
        // rather than reporting it.
        new XYAdHandler(activity(), new XYAdRequest("cache")).loadPushCacheSafe();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok-1]", requested.toString());
        assertNotNull(AdPreloader.getInstance().getLoader("cache"));

        // The page load takes the preloaded loader, so requested stays at one entry and the
        // preloader no longer holds one for this position.
        XYAdHandler handler = load("cache");
        assertEquals("[ok-1]", requested.toString());
        assertEquals("ok-1", handler.oooOoo00());
        assertNull(AdPreloader.getInstance().getLoader("cache"));
        handler.show(activity());
        assertEquals("[loaded, showed]", events.toString());
    }

    @Test
    public void aPreloadedAdOlderThanTheCacheDurationIsNotTaken() {
        AdTestSupport.position("stale", 0, src("ok-s", 10, 1));
        // A cache duration of 0 makes the preloaded ad too old at once, so the page load requests
        // ok-s a second time.
        AdPreloader.getInstance().setCacheDuration(0);
        try {
            new XYAdHandler(activity(), new XYAdRequest("stale")).loadPushCacheSafe();
            shadowOf(Looper.getMainLooper()).idle();
            load("stale");
            assertEquals("[ok-s, ok-s]", requested.toString());
        } finally {
            // AdPreloader is a singleton, so the duration of 45 is restored in finally for the
            // tests that follow.
            AdPreloader.getInstance().setCacheDuration(45);
        }
    }

    @Test
    public void preloadsRunFiveAtOnceAndQueueTheRest() {
        // Six preloads of silent slots that never answer: five start and the sixth waits in the
        // queue.
        for (int i = 1; i <= 6; i++) {
            AdTestSupport.position("pre" + i, 0, src("silent-" + i, 10, 1)).setTimeout(1000);
            new XYAdHandler(activity(), new XYAdRequest("pre" + i)).loadPushCacheSafe();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[silent-1, silent-2, silent-3, silent-4, silent-5]", requested.toString());
        // After the 1000 ms timeout a running preload gives up, which frees a place, and silent-6
        // is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(6, requested.size());
        assertEquals("silent-6", requested.get(5));
    }

    @Test
    public void aQueuedPreloadThatIsCachedByItsTurnLeavesTheSlotToTheNextInTheQueue() {
        // Clearing the singleton gives this test an empty queue and no running preloads left over
        // from earlier tests.
        ReflectionHelpers.setStaticField(AdPreloader.class, "instance", null);
        for (int i = 1; i <= 5; i++) {
            // busy5 times out after 1000 ms and the others after 60000 ms, so exactly one place
            // frees within the second the test advances.
            AdTestSupport.position("busy" + i, 0, src("silent-" + i, 10, 1)).setTimeout(i == 5 ? 1000 : 60000);
            new XYAdHandler(activity(), new XYAdRequest("busy" + i)).loadPushCacheSafe();
        }
        AdTestSupport.position("twice", 0, src("ok-twice", 10, 1));
        AdTestSupport.position("after", 0, src("ok-after", 10, 1));
        // twice is queued twice and after once; when the second copy's turn comes the first has
        // already cached ok-twice, so that copy is passed over and ok-after takes the place.
        for (String pos : new String[]{"twice", "twice", "after"}) {
            new XYAdHandler(activity(), new XYAdRequest(pos)).loadPushCacheSafe();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("[silent-1, silent-2, silent-3, silent-4, silent-5, ok-twice, ok-after]", requested.toString());
    }

    /**
     * Built lazily on first use and then reused for the rest of the test.
     */
    private Activity activity() {
        if (activity == null) {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return activity;
    }

    private Activity activity;
}
