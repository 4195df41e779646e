/*
 * Runs bidding sources through XYAdHandler against a BiddingServer that answers GDT and KUAISHOU
 * bids at set prices and records each bid and each notice path it receives. The looper is paused
 * and bid answers come back from the server, so waitFor alternates real sleeps with idling the
 * main looper until the listener reports. The tests check the winning loader and its eCPM, the
 * loss reason left on the other bidding adapter, and that a win notice goes out only once the ad
 * is shown. They also check that an unanswered bid lets a plain waterfall source load.
 */
package com.xiang.yun.major.adunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.AdTestSupport;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.bidding.BiddingServer;
import unnamed.AdInfo2;
import unnamed.AdListener2;
import unnamed.BaseAdAdapter3;
import unnamed.ConfigHolder;

/** Server-side bids of the GDT and Kuaishou sources through the stand-in bidding server, and the auction's notices. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BiddingTest {
    /**
     * Callback names in arrival order, compared as List.toString text.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Every test starts a server, and tearDown closes it even when an assertion fails, so it does
     * not outlive the test. The null check covers a test that fails before starting one.
     */
    private BiddingServer server;

    @Before
    public void setUp() {
        AdTestSupport.start("CSJ", "GDT", "KuaiShou");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    /**
     * Marks a source item as bidding and returns the same item, so it can wrap
     * AdTestSupport.source inline inside a position or bid list.
     */
    private static PositionConfigBean.PositionConfigItem bidding(PositionConfigBean.PositionConfigItem item) {
        item.setBidding(true);
        return item;
    }

    /**
     * Starts a load without waiting, so a test can walk the handler's loader chain while bids are
     * still out; load adds the wait.
     */
    private XYAdHandler request(String position) {
        XYAdHandler handler = new XYAdHandler(activity, new XYAdRequest(position), new AdInfo2());
        handler.setAdListener(new AdListener2() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String msg) { events.add("failed"); }
        });
        handler.load();
        return handler;
    }

    private XYAdHandler load(String position) throws InterruptedException {
        XYAdHandler handler = request(position);
        waitFor(() -> !events.isEmpty());
        return handler;
    }

    /**
     * Polls at most 250 times, 20 ms apart, about five seconds in all. Each pass idles the main
     * looper so callbacks posted to it run. On timeout it returns quietly and leaves the next
     * assertion to fail.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPagesTwoBidsTheHigherIsShownWithOneWinNoticeAndTheLowerIsToldItsLoss() throws Exception {
        // GDT bids 12.5 and KUAISHOU bids 8; the also call adds the second network to the same
        // server.
        server = BiddingServer.start(BiddingServer.Network.GDT, 12.5).also(BiddingServer.Network.KUAISHOU, 8);
        PositionConfigBean bean = AdTestSupport.position("p-auction", 0, AdTestSupport.source("CSJ", 5, "csj-water", 1, 1));
        // The two bidding sources are set as the position's bid configs, kept separate from the
        // CSJ source in its main list.
        bean.setBidConfigs(Arrays.asList(bidding(AdTestSupport.source("GDT", 5, "gdt-bid", 1, 1)),
                bidding(AdTestSupport.source("KuaiShou", 5, "2004", 1, 2))));
        XYAdHandler handler = request("p-auction");
        // the page's auction (WaterfallAdManager) holds the two bidding sources
        AdLoader ks = handler.getChain().head;
        // Follows getNext from the chain head until it reaches the KuaiShou loader. The loop
        // relies on that loader being in the chain, because ks becomes null past the end.
        while (!"KuaiShou".equals(ks.getSourceType())) {
            ks = ks.getNext();
        }
        waitFor(() -> !events.isEmpty());
        AdLoader gdt = handler.getLoadedAdLoader();
        assertEquals("[loaded]", events.toString());
        // Both bidding sources sent a bid to the server.
        assertEquals(2, server.getBids());
        assertEquals("GDT", gdt.getSourceType());
        assertEquals(12.5, gdt.getEcpm(), 0.001);
        // the loser is told that the winner paid more
        assertEquals("1", ((BaseAdAdapter3) ks).getBiddingFailReason());
        // Until the ad is shown, the loss is recorded only on the adapter, and neither a win nor a
        // loss notice has reached the server.
        assertTrue(server.getNotices().toString(), server.getNotices().isEmpty());

        // the winner's notice goes out when its ad is shown, once
        handler.show(activity);
        waitFor(() -> !server.getNotices().isEmpty());
        // After the first notice arrives, a short real sleep and another idle give any second
        // notice time to come in, so a size of 1 shows it was sent once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.getNotices().size());
        assertTrue(server.getNotices().get(0), server.getNotices().get(0).startsWith("/win?id=bid"));
    }

    @Test
    public void theKuaishouBidLoadsTheAdAtTheBidsPrice() throws Exception {
        server = BiddingServer.start(BiddingServer.Network.KUAISHOU, 8);
        AdTestSupport.position("p-ks-bid", 0, bidding(AdTestSupport.source("KuaiShou", 5, "2002", 1, 1)));
        AdLoader ks = load("p-ks-bid").getLoadedAdLoader();
        assertEquals("[loaded]", events.toString());
        assertEquals(1, server.getBids());
        // The loaded loader's eCPM equals the 8 the server bid.
        assertEquals(8, ks.getEcpm(), 0.001);
    }

    @Test
    public void aBidTheServerDoesNotAnswerFailsTheSourceAndTheNextOneLoads() throws Exception {
        server = BiddingServer.start(BiddingServer.Network.GDT, 12.5);
        // Closing the server right after it starts leaves nothing to answer the bid requests. Both
        // bidding sources then fail, and the CSJ source, which does not bid, is the one that
        // loads.
        server.close();
        AdTestSupport.position("p-no-bid", 0, bidding(AdTestSupport.source("GDT", 5, "gdt-bid", 20, 1)),
                bidding(AdTestSupport.source("KuaiShou", 5, "2003", 10, 2)),
                AdTestSupport.source("CSJ", 5, "csj-after-bids", 5, 3));
        XYAdHandler handler = load("p-no-bid");
        assertEquals("[loaded]", events.toString());
        assertEquals("CSJ", handler.getLoadedAdLoader().getSourceType());
    }
}
