/*
 * Tests the tracking pieces around ad events. A reported event is also queued as a Volley POST.
 * Installs of apps downloaded from ads are reported through PendingAppManager's worker thread.
 * Each ad load adds to a stored counter. Tests run the worker's looper by hand, so they decide
 * when its work happens. setUp starts the SDK with the BaiDu platform.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.AdTestSupport;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The ad layer's tracking parts as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class AdTrackingPartsTest {
    private Application app;

    @Before
    public void setUp() {
        app = AdTestSupport.start("BaiDu");
    }

    @Test
    public void anAdEventIsAlsoPostedToTheAdServersTracking() throws Exception {
        List<Request<?>> queued = new ArrayList<>();
        RequestQueue queue = QueueHelper.getQueue(app);
        // The listener records only requests queued during reportEvent; it is removed in the
        // finally block so later requests are not counted.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request);
            }
        };
        queue.addRequestEventListener(listener);
        try {
            AppSdk.reportEvent("ad_show", new JSONObject().put("ad_pos_id", "p1"));
        } finally {
            queue.removeRequestEventListener(listener);
        }
        // The single event queues exactly one request.
        assertEquals(1, queued.size());
        assertEquals(Request.Method.POST, queued.get(0).getMethod());
        assertNotNull(queued.get(0).getBody());
    }

    private static void runPendingAppWorker() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The worker is found by its thread class, and only what is queued on its looper at
            // this moment runs.
            if (looper.getThread() instanceof PendingAppManager.DelayedWorkerThread) {
                shadowOf(looper).idle();
            }
        }
    }

    private static long installedReports(String packageName) {
        return ShadowLog.getLogsForTag("Analytics2").stream()
                .filter(e -> e.msg.contains("ad_app_installed") && e.msg.contains(packageName)).count();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package manager shadow makes the package show as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void anAppDownloadedFromAnAdIsReportedWhenTheAppStartsAfterItWasInstalled() {
        String pkg = "com.example.adgame";
        PendingAppManager.getInstance().enqueueApp(new InstallRecord(pkg, System.currentTimeMillis(),
                new AdEventReporter("p1", "BaiDu", pkg, "Ad Game")));
        // Before the install, the worker reports nothing.
        runPendingAppWorker();
        assertEquals(0, installedReports(pkg));

        install(pkg);
        // A start with the package installed leads to exactly one report.
        AppSdk.initApp(app, new AdConfig.Builder().setUserId("u1").build());
        runPendingAppWorker();
        assertEquals(1, installedReports(pkg));

        // A second start reports nothing new, so each app is reported once.
        AppSdk.initApp(app, new AdConfig.Builder().setUserId("u1").build());
        runPendingAppWorker();
        assertEquals(1, installedReports(pkg));
    }

    @Test
    public void pendingAppsAreGivenUpAfterADayAndNotWatchedInQuietMode() {
        String late = "com.example.late";
        PendingAppManager.getInstance().enqueueApp(new InstallRecord(late,
                System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L, new AdEventReporter("p1", "BaiDu", late, "Late")));
        runPendingAppWorker();
        install(late);
        PendingAppManager.getInstance().flushPending();
        runPendingAppWorker();
        assertEquals(0, installedReports(late));

        String quiet = "com.example.quiet";
        // The quiet-mode start comes before queuing. The later normal start still reports nothing
        // for this app.
        AppSdk.initApp(app, new AdConfig.Builder().setUserId("u1").setQuietMode(true).build());
        PendingAppManager.getInstance().enqueueApp(new InstallRecord(quiet, System.currentTimeMillis(),
                new AdEventReporter("p1", "BaiDu", quiet, "Quiet")));
        install(quiet);
        AppSdk.initApp(app, new AdConfig.Builder().setUserId("u1").build());
        runPendingAppWorker();
        assertEquals(0, installedReports(quiet));
    }

    private static int storedLoadCount() {
        // This reads the stored load count, with a default of 0 when nothing is stored.
        return MmkvProvider.get(StringDecoder.decode("")).decodeInt(StringDecoder.decode(""), 0);
    }

    private void loadOnce(String position) {
        AdTestSupport.position(position, 0, AdTestSupport.source("BaiDu", 5, "slot-" + position, 10, 1));
        List<String> events = new ArrayList<>();
        XYAdHandler handler = new XYAdHandler(app, new XYAdRequest(position), new AdInfo2());
        handler.setAdListener(new AdListener2() {
            @Override public void onAdLoaded() { events.add("loaded"); }
        });
        handler.load();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener records only onAdLoaded, so the list shows exactly one successful load.
        assertEquals("[loaded]", events.toString());
    }

    @Test
    public void eachAdLoadIsCountedAndTheCountKept() {
        loadOnce("p-count-1");
        int first = storedLoadCount();
        loadOnce("p-count-2");
        // Each load adds exactly one to the stored count.
        assertEquals(first + 1, storedLoadCount());
    }
}
