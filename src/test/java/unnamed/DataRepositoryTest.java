/*
 * Calls DataRepository.fetchMainTabs with two callbacks, one recording the tab list and one
 * recording the failure message as a string. It then pumps the main looper until either callback
 * fires. The test expects the failure path with an empty message, no list, and nothing loaded from
 * CacheStore.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wp.host.module.main.bean.MainTabBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    /**
     * The request's common header goes under a hidden name, so it fails before it is sent: the caller
     * hears of the failure, and no tab list is cached.
     */
    @Test
    public void aFailedTabsRequestReachesTheCallerAndCachesNothing() throws Exception {
        AtomicReference<List<? extends MainTabBean>> tabs = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        new DataRepository().fetchMainTabs(list -> {
            tabs.set(list);
            return Unit.INSTANCE;
        }, msg -> {
            failure.set(String.valueOf(msg));
            return Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + 5000;
        // Polls for at most five seconds. Idling the main looper runs callbacks posted there, and
        // the short sleep gives the request time to finish off the test thread.
        while (tabs.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertEquals("", failure.get());
        assertNull(tabs.get());
        assertNull(CacheStore.load());
    }
}
