/*
 * Tests where a position's ad can come from when its own sources fail: the handlers' cache, a
 * cache-enabled position's preload, the bottom pool keyed by position type, and the high-ecpm pool
 * that replaces a shown ad. It also covers the bidding chain, where a bidding source races the
 * waterfall until the position's timeout. Every source is a ScriptedSource, so
 * WaterfallRulesTest.requested, aliased here, records each request in order.
 */
package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.BottomAdPoolConfig;
import com.xiang.yun.major.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdCacheManager;
import unnamed.AdContextFactory;
import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.BottomAdPoolManager;
import unnamed.ConfigHolder;
import unnamed.HighEcpmPositionLoader;

/** The pools a position's chain takes from: the handlers' cache, the bottom pool, the high-price pool; and the bidding chain. */
@RunWith(RobolectricTestRunner.class)
public class ChainPoolsTest {
    private final List<String> events = new ArrayList<>();
    /**
     * The same list object ScriptedSource appends to, not a copy.
     */
    private final List<String> requested = WaterfallRulesTest.requested;

    @Before
    public void setUp() {
        AdContextFactory.register("SCRIPTED", WaterfallRulesTest.ScriptedSource.class);
        AdTestSupport.start("SCRIPTED");
        requested.clear();
    }

    private static PositionConfigBean.PositionConfigItem src(String slot, double ecpm, int priority) {
        return AdTestSupport.source("SCRIPTED", 2, slot, ecpm, priority);
    }

    /**
     * The main looper is idled once, so only callbacks that need no delay have arrived when this
     * returns. Timeouts need idleFor in the test.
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

    @Test
    public void anAdTheChainDidNotShowIsCachedAndFillsTheNextRequestWhoseSourcesFail() {
        AdTestSupport.position("cache-pos", 0, src("ok-first", 10, 1), src("ok-second", 20, 1));
        // Both sources share priority 1 and both are requested. ok-first becomes the page's ad,
        // and ok-second is loaded but not shown.
        assertEquals("ok-first", load("cache-pos").oooOoo00());

        // Redefining the same position id replaces its sources with one failing source and turns
        // the cache on.
        PositionConfigBean failing = AdTestSupport.position("cache-pos", 0, src("fail-1", 10, 1));
        failing.setEnableCache(true);
        XYAdHandler next = load("cache-pos");
        assertEquals("ok-second", next.oooOoo00());
        // No new request for ok-second appears, which shows the second page was served from the
        // cache.
        assertEquals("[ok-first, ok-second, fail-1]", requested.toString());
    }

    @Test
    public void aCacheEnabledPositionPreloadsItsNextAdAfterEachRequestAndTheNextRequestTakesIt() {
        // a bidding source puts the auction (WaterfallAdManager) at the chain's head: its requests end in the preload;
        // its bid beats the waterfall's ad and is the request's ad
        PositionConfigBean bean = AdTestSupport.position("push-pos", 0, src("ok-push", 10, 1));
        // The bid's price of 30 beats the waterfall's 10, so the bid becomes the request's ad.
        bean.setBidConfigs(Collections.singletonList(bid("ok-bid", 30)));
        bean.setTimeout(2000);
        bean.setEnableCache(true);
        bean.setCacheEmptyAutoPush(true);
        XYAdHandler first = load("push-pos");
        // Idling past the 2000 ms timeout lets the preload that follows the request run its own
        // bid and waterfall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("ok-bid", first.oooOoo00());
        assertEquals("the request, then its preload", "[ok-bid, ok-push, ok-bid, ok-push]", requested.toString());
        first.show(Robolectric.buildActivity(Activity.class).setup().get());

        // the next request's own sources fail: it is served the preloaded ad, and preloads again
        bean.setAdConfig(Collections.singletonList(src("fail-push", 10, 1)));
        bean.setBidConfigs(Collections.singletonList(bid("fail-bid-2", 30)));
        requested.clear();
        XYAdHandler next = load("push-pos");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("ok-bid", next.oooOoo00());
        // The second page's ad is a different object from the first's, so it is the preloaded one
        // and not the shown one handed back.
        assertNotSame(first.oOOooOoO(), next.oOOooOoO());
        assertEquals("[fail-bid-2, fail-push, fail-bid-2, fail-push]", requested.toString());
    }

    @Test
    public void theBottomPoolLoadsItsPositionsAndFillsARequestWhoseSourcesFail() {
        // The pool position is also held under "pool-1" as a normal position, and its source list
        // is reused for the pool item.
        PositionConfigBean poolPosition = AdTestSupport.position("pool-1", 0, src("ok-pool", 5, 1));
        BottomAdPoolConfig.SuccessPositionConfigItem item = new BottomAdPoolConfig.SuccessPositionConfigItem();
        item.setAdPoolId("pool-1");
        item.setAdPosId("pool-1");
        item.setAdPositionType(71);
        item.setAdConfig(poolPosition.getAdConfig());
        item.minCacheAdCount = 1;
        // The pool config is set and the pool loaded before any page asks, so the cache already
        // holds one ad when the page's source fails.
        BottomAdPoolManager.getInstance().setPoolConfig(new BottomAdPoolConfig(new ArrayList<>(Collections.singletonList(item)), null));
        BottomAdPoolManager.getInstance().loadPoolIfNeeded();
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom cache counts ads under the position type as a string, here "71".
        assertEquals(1, AdCacheManager.getBottomInstance().getCount("71", false));

        PositionConfigBean page = AdTestSupport.position("page-71", 0, src("fail-page", 10, 1));
        page.setAdPositionType(71);
        page.setEnableCache(true);
        // The page shares the pool's position type 71. Its own source fails, and the pool's ad is
        // served and removed, which drops the count back to 0.
        assertEquals("ok-pool", load("page-71").oooOoo00());
        assertEquals(0, AdCacheManager.getBottomInstance().getCount("71", false));
    }

    @Test
    public void aPricierHighEcpmAdTakesTheShownAdsPlace() throws Exception {
        HighEcpmPositionConfigBean bean = new HighEcpmPositionConfigBean();
        HighEcpmPositionConfigBean.SuccessPositionConfigItem item = new HighEcpmPositionConfigBean.SuccessPositionConfigItem();
        item.setAdPoolId("high-1");
        item.setAdPosId("high-1");
        item.setAdPositionType(81);
        List<PositionConfigBean.PositionConfigItem> sources = new ArrayList<>();
        sources.add(src("ok-high", 90, 1));
        item.setAdConfig(sources);
        bean.poolConfigs = new ArrayList<>(Collections.singletonList(item));
        ConfigHolder.saveHighEcpmConfig(bean);
        // The cached high-ecpm config is saved before the refresh, so the loader has a config to
        // go on with.
        HighEcpmPositionLoader.getInstance().refreshPositions(1);
        // the config request fails (no server address): the loader goes on with the cached config
        for (int i = 0; i < 250 && AdCacheManager.getDefaultLoaderStrategy().getCount("81", false) == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, AdCacheManager.getDefaultLoaderStrategy().getCount("81", false));

        PositionConfigBean page = AdTestSupport.position("page-81", 0, src("ok-page", 10, 1));
        page.setAdPositionType(81);
        XYAdHandler handler = load("page-81");
        // Before the show, the page holds its own ad at 10. After the show, the pooled ad at 90
        // takes its place, and the pool count falls to 0.
        assertEquals("ok-page", handler.oooOoo00());
        handler.show(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("[ok-high, ok-page]", requested.toString());
        assertEquals("[loaded, showed]", events.toString());
        assertEquals("ok-high", handler.oooOoo00());
        assertEquals(0, AdCacheManager.getDefaultLoaderStrategy().getCount("81", false));
    }

    private static PositionConfigBean.PositionConfigItem bid(String slot, double ecpm) {
        PositionConfigBean.PositionConfigItem bid = src(slot, ecpm, 1);
        bid.setBidding(true);
        return bid;
    }

    /**
     * Builds one waterfall source and one bidding source at priority 1 with a 2000 ms timeout, the
     * span the callers idle for.
     */
    private XYAdHandler loadBidding(String pos, String bidSlot, double bidEcpm, String waterSlot, double waterEcpm) {
        PositionConfigBean bean = AdTestSupport.position(pos, 0, src(waterSlot, waterEcpm, 1));
        bean.setBidConfigs(Collections.singletonList(bid(bidSlot, bidEcpm)));
        bean.setTimeout(2000);
        return load(pos);
    }

    @Test
    public void aBidThatBeatsTheWaterfallsAdIsTakenAtOnceAndShown() {
        // The bid's 30 beats the waterfall's 20, so the handler holds the bid right after load
        // with no wait.
        XYAdHandler handler = loadBidding("bid-wins", "ok-bid", 30, "ok-water", 20);
        assertEquals("ok-bid", handler.oooOoo00());
        handler.show(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("[loaded, showed]", events.toString());
    }

    @Test
    public void aWaterfallAdPricierThanTheBidIsTakenAtTheLoadTimeAndNothingLoadedFails() {
        XYAdHandler handler = loadBidding("water-wins", "ok-bid", 30, "ok-water", 50);
        // The waterfall's 50 beats the bid's 30. Nothing is held until the timeout passes, and
        // then the waterfall ad is held.
        assertNull(handler.oOOooOoO());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("ok-water", handler.oooOoo00());
        assertNull("the cache hands no other request the ad this page holds",
                AdCacheManager.getInstance().peekCache(0, "water-wins", 0, false));

        // Here both sources fail. events still holds the earlier "loaded", so "failed" is this
        // second load's result.
        loadBidding("none-loads", "fail-bid", 30, "fail-water", 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("[loaded, failed]", events.toString());
    }

    @Test
    public void aBidThatDoesNotAnswerLeavesTheWaterfallsAdAtTheLoadTime() {
        // The silent bid never answers. After the timeout the waterfall ad is held, and only one
        // "loaded" is reported.
        XYAdHandler handler = loadBidding("bid-silent", "silent-bid", 30, "ok-water", 20);
        assertNull(handler.oOOooOoO());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("ok-water", handler.oooOoo00());
        assertEquals("[loaded]", events.toString());
    }
}
