/*
 * Checks what the ad handler reports for a position's request by reading the "Analytics2" log
 * lines back, rather than by inspecting the handler. Each test sets up a position from scripted
 * sources, loads it and idles the main looper so posted callbacks have run. It then filters the
 * log by event name and by the position's JSON "posName". One test drives AdRequestTracker
 * directly to check that a 500 error locks the slot and logs no result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.AdTestSupport;
import com.xiang.yun.major.adcore.WaterfallRulesTest;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** A page's ad request as the handler tracks it (AdRequestTracker): started, run, and its result. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTrackingTest {
    @Before
    public void setUp() {
        // The scripted type must be registered before start is given its name, so the factory can
        // build sources of that type.
        AdContextFactory.register("SCRIPTED", WaterfallRulesTest.ScriptedSource.class);
        AdTestSupport.start("SCRIPTED");
    }

    private List<String> requestEvents(String pos) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics2")) {
            String line = item.msg;
            // The closing quote in the posName fragment keeps a position whose name only begins
            // with pos from matching.
            if (line.contains("ad_request_") && line.contains("\"posName\":\"" + pos + "\"")) {
                // Cuts out the event name up to the next '|', so "x ad_request_start|{...}" yields
                // "ad_request_start".
                found.add(line.substring(line.indexOf("ad_request_"), line.indexOf('|', line.indexOf("ad_request_"))));
            }
        }
        return found;
    }

    /**
     * Logs are read in order, so the last matching line wins; this returns null when the position
     * logged no result.
     */
    private String lastResult(String pos) {
        String result = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics2")) {
            String line = item.msg;
            if (line.contains("ad_request_result") && line.contains("\"posName\":\"" + pos + "\"")) {
                result = line;
            }
        }
        return result;
    }

    private void load(String pos) {
        new XYAdHandler(RuntimeEnvironment.getApplication(), new XYAdRequest(pos)).load();
        // Running the main looper's queued work here lets the events posted during the load reach
        // the log before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRequestIsReportedStartedRunAndFilled() {
        AdTestSupport.position("tracked", 0, AdTestSupport.source("SCRIPTED", 2, "fail-t1", 30, 1),
                AdTestSupport.source("SCRIPTED", 2, "ok-t2", 20, 2));
        load("tracked");
        // The order matters as well: start, then complete, then one result.
        assertEquals("[ad_request_start, ad_request_complete, ad_request_result]", requestEvents("tracked").toString());
        String result = lastResult("tracked");
        assertTrue("filled at level 2 at its price: " + result, result.contains("\"loadFinished\":true")
                && result.contains("\"httpCode\":200") && result.contains("\"failCode\":2")
                && result.contains("\"price\":20"));
    }

    @Test
    public void aFirst500OnASlotLocksItAndIsNotReported() {
        AdRequestTracker tracker = new AdRequestTracker("server-error");
        AppSdk.getConfig().setSilent(true);
        tracker.markLoadStarted("slot-500");
        XYAdHandler handler = new XYAdHandler(RuntimeEnvironment.getApplication(), new XYAdRequest("server-error"));
        tracker.onLoadSuccess(handler, null, new AdError2(500, "server error"));
        assertTrue(handler.getSlotState("slot-500").isLocked());
        // No result line for the position means the 500 was swallowed after locking the slot.
        assertNull(lastResult("server-error"));
    }

    @Test
    public void aFailedRequestIsReportedWithItsError() {
        AdTestSupport.position("untracked", 0, AdTestSupport.source("SCRIPTED", 2, "fail-u1", 30, 1));
        load("untracked");
        String result = lastResult("untracked");
        assertTrue(result, result.contains("\"loadFinished\":false") && result.contains("\"errorCode\":-1")
                && result.contains("\"failCode\":-1"));
    }
}
