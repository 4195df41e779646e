/*
 * Drives whole page requests through XYAdHandler against the SCRIPTED source and checks which
 * slots get requested, and in what order, once a position is ranked or filtered. Each test
 * registers a position through AdTestSupport and may switch it to an auto or bid strategy. It then
 * loads the position and reads both the static WaterfallRulesTest.requested list and this class's
 * listener events. The ranking runs off the main thread, so load polls the main looper until the
 * listener fires.
 */
package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdContextFactory;
import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.KeyCountRegistry;

/** The position's chain as AdWaterfall builds it for a page's request: the auto strategy's ranking, and the per-source rules. */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    /**
     * Listener callbacks in arrival order; JUnit 4 makes a new instance for each test, so every
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // requested is static and shared with every class that uses ScriptedSource, so it is
        // cleared here to keep earlier tests' slot ids out of this test's assertions.
        AdContextFactory.register("SCRIPTED", WaterfallRulesTest.ScriptedSource.class);
        AdTestSupport.start("SCRIPTED");
        WaterfallRulesTest.requested.clear();
    }

    private XYAdHandler load(String pos) throws InterruptedException {
        XYAdHandler handler = new XYAdHandler(RuntimeEnvironment.getApplication(), new XYAdRequest(pos), new AdInfo2(), new AdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String msg) { events.add("failed"); }
        });
        handler.load();
        // the ranking and the scheduler's choice of levels run on a worker thread
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            // Up to 100 rounds of 10 ms gives the worker about a second; the loop stops at the
            // first listener event, and a load that never reports still returns and fails on its
            // asserts rather than hanging.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return handler;
    }

    /**
     * Every source here has type 2 and priority 1, so only the ecpm differs between them.
     */
    private static PositionConfigBean.PositionConfigItem src(String slot, double ecpm) {
        return AdTestSupport.source("SCRIPTED", 2, slot, ecpm, 1);
    }

    @Test
    public void anAutoStrategyPositionLoadsItsSourcesRankedByEcpm() throws Exception {
        // Config order is 10, 90, 50; ranked by ecpm it becomes 90, 50, 10, and all three sit
        // within the levels started together, so all are requested and fail-high fails first.
        PositionConfigBean bean = AdTestSupport.position("auto", 0, src("ok-low", 10), src("fail-high", 90), src("ok-mid", 50));
        // With an auto strategy id the order follows ecpm rather than the config's order.
        bean.setAutoStrategyId("s1");
        XYAdHandler handler = load("auto");
        assertEquals("[fail-high, ok-mid, ok-low]", WaterfallRulesTest.requested.toString());
        // Two ok sources answer, yet the page hears loaded only once.
        assertEquals("[loaded]", events.toString());
        // ok-mid is kept because it is the highest-ranked source that loaded.
        assertEquals("ok-mid", handler.getCurrentChain().getLoader().getAdId());
    }

    @Test
    public void theSchedulerLoadsFourRankLevelsAtATimeWithEqualPricesSharingALevelAndMovesOnAtTimeout() throws Exception {
        // Six prices make five levels: 90 (two sources), 50, 40, 30 and 20; the first four levels
        // hold five sources, and 20 is the fifth.
        PositionConfigBean bean = AdTestSupport.position("range", 0, src("silent-20", 20), src("silent-90a", 90),
                src("silent-50", 50), src("silent-90b", 90), src("silent-40", 40), src("silent-30", 30));
        bean.setAutoStrategyId("s1");
        load("range");
        // ranks 1 (both 90s), 2, 3, 4 load; rank 5 waits
        assertEquals("[silent-90a, silent-90b, silent-50, silent-40, silent-30]", WaterfallRulesTest.requested.toString());

        // once their wait (the position's timeout) is over, the next level loads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(bean.getTimeout()));
        // The next level is started from the worker after the timeout, so the test polls again
        // until a sixth request appears.
        for (int i = 0; i < 100 && WaterfallRulesTest.requested.size() < 6; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("silent-20", WaterfallRulesTest.requested.get(5));
    }

    @Test
    public void aSourceOverItsOwnDailyShowLimitIsLeftOut() throws Exception {
        PositionConfigBean.PositionConfigItem limited = AdTestSupport.source("SCRIPTED", 2, "ok-limited", 50, 1);
        limited.setRecordShowCountKey("limited-key");
        // One show is allowed under limited-key; once that key holds a count of one, this source
        // drops out of the position.
        limited.setMaxShowCount(1);
        PositionConfigBean bean = AdTestSupport.position("limit", 0, limited, AdTestSupport.source("SCRIPTED", 2, "ok-other", 10, 2));
        bean.setEcpmLimit(40);
        load("limit");
        assertEquals("ok-limited", WaterfallRulesTest.requested.get(0));

        // Recording one count on the key reaches the limit of one without any show, so the second
        // load skips ok-limited and only ok-other is asked.
        KeyCountRegistry.getInstance().recordKey("limited-key");
        WaterfallRulesTest.requested.clear();
        events.clear();
        load("limit");
        assertEquals("[ok-other]", WaterfallRulesTest.requested.toString());
        assertEquals("[loaded]", events.toString());
    }

    @Test
    public void aSourceOfAPlatformTheAppDoesNotCarryIsLeftOut() throws Exception {
        // NOPE is never registered with AdContextFactory, so its source is dropped even though its
        // ecpm of 90 is higher than ok-known's.
        AdTestSupport.position("unknown", 0, AdTestSupport.source("NOPE", 2, "ok-nope", 90, 1), src("ok-known", 10));
        load("unknown");
        assertEquals("[ok-known]", WaterfallRulesTest.requested.toString());
        assertEquals("[loaded]", events.toString());
    }

    @Test
    public void onABidStrategyOnlyTheBiddingSourcesLoad() throws Exception {
        PositionConfigBean.PositionConfigItem bid = AdTestSupport.source("SCRIPTED", 2, "ok-bid", 60, 1);
        bid.setBidding(true);
        // The waterfall source is priced higher at 90, yet with the bid strategy on, only the bid
        // list is loaded.
        PositionConfigBean bean = AdTestSupport.position("bidpos", 0, src("ok-waterfall", 90));
        List<PositionConfigBean.PositionConfigItem> bids = new ArrayList<>();
        bids.add(bid);
        bean.setBidConfigs(bids);
        bean.setBidStrategy(true);
        load("bidpos");
        assertEquals("[ok-bid]", WaterfallRulesTest.requested.toString());
    }

    @Test
    public void aPositionWithoutBidConfigsLoadsItsWaterfall() throws Exception {
        // With the bid list set to null, the handler loads the waterfall config instead.
        AdTestSupport.position("nobids", 0, src("ok-waterfall", 90)).setBidConfigs(null);
        load("nobids");
        assertEquals("[ok-waterfall]", WaterfallRulesTest.requested.toString());
        assertEquals("[loaded]", events.toString());
    }
}
