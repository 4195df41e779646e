/*
 * Tests the AdCacheManager pools as XYAdHandler fills them. Ads are loaded through a handler
 * running the SCRIPTED source, parked under a key, then read back in price order, expired, trimmed
 * and reported to a listener. Before each test the loader sets of the four default AdPoolManager
 * strategies are cleared. After each test the listener is removed and intervalCount is set back to
 * 3, because these live in singletons shared by all tests. The handlers that loaded each ad are
 * kept in a list, so those ads stay held until a test destroys the handlers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.AdTestSupport;
import com.xiang.yun.major.adcore.WaterfallRulesTest;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pools as the loader chain uses them (XYAdHandler parks loaded ads and takes them back) and the
 * cached-ad report that AppSdk starts (AdStartManager asks AdPicker).
 */
@RunWith(RobolectricTestRunner.class)
public class AdPoolsTest {
    /**
     * Keeping the handlers alive matters, because the trim test depends on which ads a live
     * handler still holds.
     */
    private final List<XYAdHandler> handlers = new ArrayList<>();
    private final List<String> notified = new ArrayList<>();
    private final AdStateListener2 listener = (sourceId, price, elapsed) -> notified.add(sourceId + "@" + price);

    @Before
    public void setUp() {
        // The source is registered before start so that start can create it.
        AdContextFactory.register("SCRIPTED", WaterfallRulesTest.ScriptedSource.class);
        AdTestSupport.start("SCRIPTED");
        for (AdPoolManager pool : new AdPoolManager[]{AdPoolManager.getDefaultHandlerStrategy(), AdPoolManager.getDefaultAdStrategy(),
                AdPoolManager.getDefaultLoaderStrategy(), AdPoolManager.getDefaultReportStrategy()}) {
            pool.loaderSets.clear();
        }
    }

    @After
    public void tearDown() {
        AdStartManager.unregisterListener(listener);
        AdConfigManager.getInstance().intervalCount = 3;
    }

    /** Loads the position's one source through a page's handler and returns the loaded ad. */
    private AdLoader loaded(String pos, double ecpm) {
        // Position type 7 is set for the position, whose single source uses the ad id "ok-" plus
        // the position name; pooled() reports that id.
        AdTestSupport.position(pos, 0, AdTestSupport.source("SCRIPTED", 2, "ok-" + pos, ecpm, 1)).setAdPositionType(7);
        XYAdHandler handler = new XYAdHandler(RuntimeEnvironment.getApplication(), new XYAdRequest(pos));
        handler.load();
        // The load is posted to the main looper, so idling runs it before the loaded ad is read.
        shadowOf(Looper.getMainLooper()).idle();
        handlers.add(handler);
        return handler.oOOooOoO();
    }

    private List<String> pooled(String key) {
        List<String> ids = new ArrayList<>();
        // Candidates come back in the order the pool hands them out, which the string comparisons
        // below check.
        for (AdCandidate candidate : AdCacheManager.getInstance().getCachedLoaders(key, false)) {
            ids.add(candidate.loader.getAdId());
        }
        return ids;
    }

    @Test
    public void parkedAdsAreHandedOutBestPriceFirstEachOnce() {
        AdLoader low = loaded("low", 10);
        AdLoader high = loaded("high", 50);
        AdLoader mid = loaded("mid", 30);
        for (AdLoader loader : new AdLoader[]{low, high, mid}) {
            // All three ads are parked under "slot" through the first handler, whichever handler
            // loaded them.
            handlers.get(0).cacheLoader("slot", loader);
        }
        assertEquals("[ok-high, ok-mid, ok-low]", pooled("slot").toString());

        XYAdHandler taker = new XYAdHandler(RuntimeEnvironment.getApplication(), new XYAdRequest("slot"));
        // findLoader only looks: the first fetchLoader below still returns the same ad.
        assertSame(high, taker.findLoader("slot", null, 0));
        assertSame(high, taker.fetchLoader(false, true));
        assertSame(mid, taker.fetchLoader(false, true));
        assertSame(low, taker.fetchLoader(false, true));
        // Each ad is handed out once, and an empty pool gives null.
        assertNull(taker.fetchLoader(false, true));
        // An ad taken from the pool is marked FROM_SHARED.
        assertEquals(AdLoader.FROM_SHARED, low.getCacheType());
    }

    @Test
    public void equalPricesGoOutInTheOrderTheyCameAndStaleAdsAreDropped() {
        AdLoader first = loaded("first", 20);
        // The second ad is parked a second before the first, at the same price of 20, and comes
        // out first. Ties therefore follow parking order, not load order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdLoader second = loaded("second", 20);
        handlers.get(0).cacheLoader("tie", second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        handlers.get(0).cacheLoader("tie", first);
        assertEquals("[ok-second, ok-first]", pooled("tie").toString());

        // Thirty-one minutes after parking, both ads are gone: the count is 0 and selectLoader
        // finds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(0, AdCacheManager.getInstance().getCount("tie", false));
        assertNull(AdCacheManager.getInstance().selectLoader("tie", null, false, true));
    }

    @Test
    public void aPoolOverItsCountDropsTheCheapestAdsNoHandlerHoldsAnyLonger() {
        // An intervalCount of 2 is the pool size limit for this test.
        AdConfigManager.getInstance().intervalCount = 2;
        AdLoader a = loaded("ta", 10);
        AdLoader b = loaded("tb", 40);
        AdLoader c = loaded("tc", 30);
        AdCacheManager.getInstance().put("held", a);
        AdCacheManager.getInstance().put("held", b);
        AdCacheManager.getInstance().put("held", c);
        // The pool holds three ads, over the limit of 2, but the handlers still hold all of them.
        assertEquals("held by their handlers: all kept", 3, pooled("held").size());

        for (XYAdHandler handler : handlers) {
            handler.destroy();
        }
        AdCacheManager.getInstance().put("free", a);
        AdCacheManager.getInstance().put("free", b);
        AdCacheManager.getInstance().put("free", c);
        // With the handlers destroyed, the third put goes over 2 and the cheapest ad, ta at 10, is
        // dropped. That leaves tb at 40 and then tc at 30.
        assertEquals("[ok-tb, ok-tc]", pooled("free").toString());
    }

    @Test
    public void theCachedAdReportTellsARegisteredPageOfAdsAtOrAboveTheirFloorOnce() {
        AdSourceManager config = new AdSourceManager();
        config.switchItem = new AdSourceManager.SwitchItem();
        // With state 1 and a single entry, id 7 with a floor of 20, the listener receives the
        // entry id as its source id.
        config.switchItem.state = 1;
        AdSourceManager.SwitchItemEntry entry = new AdSourceManager.SwitchItemEntry();
        entry.id = 7;
        entry.minPrice = 20;
        config.switchItem.entries = Collections.singletonList(entry);
        ConfigHolder.saveConfig(config);

        AdLoader cheap = loaded("cheap", 10);
        AdCacheManager.getInstance().put("report-cheap", cheap);
        AdStartManager.registerListener(null, listener);
        // Idling 61 s of looper time lets the delayed report run; the ad at 10 is under the floor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("under the floor: nothing", "[]", notified.toString());

        AdLoader dear = loaded("dear", 60);
        AdCacheManager.getInstance().put("report-dear", dear);
        // A StartEvent starts another report pass, and the ad at 60 clears the floor of 20.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StartEvent(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("[7@60.0]", notified.toString());

        // A later pass adds nothing, because an ad is reported only once.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StartEvent(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("reported once", "[7@60.0]", notified.toString());
    }
}
