package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad layer's tracking parts as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class AdTrackingPartsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSdk.initApp(app, new AdConfig.Builder().setUserId("u1").build());
    }

    @Test
    public void anAdEventIsAlsoPostedToTheAdServersTracking() throws Exception {
        List<Request<?>> queued = new ArrayList<>();
        RequestQueue queue = QueueHelper.getQueue(app);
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
        assertEquals(1, queued.size());
        assertEquals(Request.Method.POST, queued.get(0).getMethod());
        assertNotNull(queued.get(0).getBody());
    }
}
