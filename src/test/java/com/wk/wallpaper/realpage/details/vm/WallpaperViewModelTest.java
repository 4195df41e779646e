/*
 * Drives WallpaperViewModel's page loading against a local content server that each test starts
 * afresh, counting the requests it receives. Results come back through a callback or through
 * recordsLiveData, so every check first polls with await while running the main looper. The tests
 * cover how loaded records are tagged, when loadMore asks for another page and when it declines,
 * and a failed page being asked for again.
 */
package com.wk.wallpaper.realpage.details.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.content.ContentServer;

/** The details page's list rules, against the content server stand-in (28 records, 10 a page). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperViewModelTest {

    private ContentServer server;
    private WallpaperViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ContentServer.start(app);
        viewModel = new WallpaperViewModel(app, 1);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Polls for at most 5 seconds, idling the main looper between checks so results posted to it
     * get delivered; it returns even if the condition never holds, leaving the next assertion to
     * fail, and idles once more so work posted with the result also runs.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Loads one page through the callback form of loadWallpapers with the category "Hot", and
     * returns what the callback received, or null if the wait ran out.
     */
    private List<RecordsBean> load(int page) throws InterruptedException {
        AtomicReference<List<RecordsBean>> got = new AtomicReference<>();
        viewModel.loadWallpapers("list", 0, 7, page, 20, "Hot", got::set);
        await(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void aPageOfRecordsIsTaggedWithItsCategoryAndTheFirstVisit() throws Exception {
        List<RecordsBean> first = load(1);
        assertEquals(10, first.size());
        assertEquals(1001, first.get(0).getId());
        // 28 records at 10 a page round up to 3 pages.
        assertEquals(3, viewModel.totalPages);
        for (RecordsBean r : first) {
            assertEquals("Hot", r.getCategoryName());
            assertTrue(r.isNewUser());
        }
        // Page 3 holds the 28 − 20 = 8 remaining records, and as the second load it no longer
        // carries the first-visit flag.
        List<RecordsBean> again = load(3);
        assertEquals(8, again.size());
        assertFalse(again.get(0).isNewUser());
    }

    @Test
    public void loadMoreFetchesTheNextPageOnlyNearTheEndAndStopsAtTheLast() throws Exception {
        load(1);
        int before = server.getRequests();

        viewModel.loadMore("list", 0, 10, 0, 1, 0, 0);  // 10 left: not yet
        viewModel.loadMore("list", 5, 10, 0, 0, 0, 0);  // not a list that loads more
        // The sleep and idle give any wrongly started request time to reach the server before its
        // count is compared.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.getRequests());
        assertNull(viewModel.recordsLiveData.getValue());

        // Position 1 of 10 is near enough the end to ask for page 2, which moves currentPage from
        // 1 to 2.
        viewModel.loadMore("list", 1, 10, 0, 1, 0, 0);
        await(() -> viewModel.recordsLiveData.getValue() != null);
        assertEquals(2, viewModel.currentPage);
        assertTrue(viewModel.hasMore);
        assertEquals(1008, viewModel.recordsLiveData.getValue().get(0).getId());

        // Position 15 of 20 asks for page 3, the last page, whose 8 records are what the wait
        // looks for.
        viewModel.loadMore("list", 15, 20, 0, 1, 0, 0);
        await(() -> viewModel.recordsLiveData.getValue().size() == 8);
        assertEquals(3, viewModel.currentPage);
        assertEquals(1018, viewModel.recordsLiveData.getValue().get(0).getId());

        int atLast = server.getRequests();
        // currentPage already equals totalPages, so even the last position starts no request.
        viewModel.loadMore("list", 27, 28, 0, 1, 0, 0);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(atLast, server.getRequests());
        assertEquals(3, viewModel.currentPage);
    }

    @Test
    public void aLoadMoreThatFailedIsAskedForAgainByTheNext() throws Exception {
        load(1);
        server.close();
        viewModel.loadMore("list", 1, 10, 0, 1, 0, 0);  // the server is down: page 2 fails
        // The page counter must read 1 after the failure, so the next identical call asks for page
        // 2 again rather than page 3.
        await(() -> viewModel.currentPage == 1);
        // Reassigning the field lets tearDown close the restarted server.
        server = ContentServer.start(RuntimeEnvironment.getApplication());

        viewModel.loadMore("list", 1, 10, 0, 1, 0, 0);
        await(() -> viewModel.recordsLiveData.getValue() != null);
        assertEquals(1008, viewModel.recordsLiveData.getValue().get(0).getId());
    }
}
