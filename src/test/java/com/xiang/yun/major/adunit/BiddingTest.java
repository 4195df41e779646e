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

/** Server-side bids of the GDT and Kuaishou sources through the stand-in bidding server, and the auction's notices. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BiddingTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private BiddingServer server;

    @Before
    public void setUp() {
        AdTestSupport.start();
        AdNetworksTest.platformIds();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    private static PositionConfigBean.PositionConfigItem bidding(PositionConfigBean.PositionConfigItem item) {
        item.setBidding(true);
        return item;
    }

    private XYAdHandler load(String position) throws InterruptedException {
        XYAdHandler handler = new XYAdHandler(activity, new XYAdRequest(position), new AdInfo2());
        handler.setAdListener(new AdListener2() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String msg) { events.add("failed"); }
        });
        handler.load();
        waitFor(() -> !events.isEmpty());
        return handler;
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theGdtBidsPriceIsTheSourcesEcpmAndTheHighestBidWinsWithAWinNotice() throws Exception {
        server = BiddingServer.start(BiddingServer.Network.GDT, 12.5);
        AdTestSupport.position("p-gdt-bid", 0, bidding(AdTestSupport.source("GDT", 5, "gdt-bid", 1, 1)));
        AdLoader gdt = load("p-gdt-bid").getLoadedAdLoader();
        assertEquals("[loaded]", events.toString());
        assertEquals(1, server.getBids());
        assertEquals(12.5, gdt.getEcpm(), 0.001);

        events.clear();
        AdTestSupport.position("p-csj", 0, AdTestSupport.source("CSJ", 5, "csj-reward", 10, 1));
        BaseAdAdapter3 csj = (BaseAdAdapter3) load("p-csj").getLoadedAdLoader();

        assertSame(gdt, BaseAdAdapter3.settleBids(Arrays.asList(csj, gdt)));
        waitFor(() -> !server.getNotices().isEmpty());
        assertEquals("[/win?id=bid1]", server.getNotices().toString());
        // the loser is told that the winner paid more
        assertEquals("1", csj.getBiddingFailReason());
    }

    @Test
    public void theKuaishouBidLoadsTheAdAtTheBidsPrice() throws Exception {
        server = BiddingServer.start(BiddingServer.Network.KUAISHOU, 8);
        AdTestSupport.position("p-ks-bid", 0, bidding(AdTestSupport.source("KuaiShou", 5, "2002", 1, 1)));
        AdLoader ks = load("p-ks-bid").getLoadedAdLoader();
        assertEquals("[loaded]", events.toString());
        assertEquals(1, server.getBids());
        assertEquals(8, ks.getEcpm(), 0.001);
    }

    @Test
    public void aBidTheServerDoesNotAnswerFailsTheSourceAndTheNextOneLoads() throws Exception {
        server = BiddingServer.start(BiddingServer.Network.GDT, 12.5);
        server.close();
        AdTestSupport.position("p-no-bid", 0, bidding(AdTestSupport.source("GDT", 5, "gdt-bid", 20, 1)),
                bidding(AdTestSupport.source("KuaiShou", 5, "2003", 10, 2)),
                AdTestSupport.source("CSJ", 5, "csj-after-bids", 5, 3));
        XYAdHandler handler = load("p-no-bid");
        assertEquals("[loaded]", events.toString());
        assertEquals("CSJ", handler.getLoadedAdLoader().getSourceType());
    }

    @Test
    public void aLoserOfTheAuctionSendsNoWinNotice() throws Exception {
        server = BiddingServer.start(BiddingServer.Network.GDT, 3);
        AdTestSupport.position("p-gdt-low", 0, bidding(AdTestSupport.source("GDT", 5, "gdt-low", 1, 1)));
        BaseAdAdapter3 gdt = (BaseAdAdapter3) load("p-gdt-low").getLoadedAdLoader();
        events.clear();
        AdTestSupport.position("p-csj-high", 0, AdTestSupport.source("CSJ", 5, "csj-high", 10, 1));
        AdLoader csj = load("p-csj-high").getLoadedAdLoader();

        assertSame(csj, BaseAdAdapter3.settleBids(Arrays.asList(gdt, csj)));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getNotices().toString(), server.getNotices().isEmpty());
        assertEquals("1", gdt.getBiddingFailReason());
    }
}
