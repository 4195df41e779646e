/*
 * Checks how AdStrategyManager keeps auto strategies and how DowngradeState reads a saved
 * downgrade. A strategy file written where getCacheFile points is read by onStrategyDownloaded
 * into the entries that ConfigHolder holds. processEntries then gives listed keys those held
 * tables and leaves the others without sub entries. The manager is a shared singleton, so setUp
 * puts back a plain downloader before each test. The last test checks that processEntries, run on
 * a worker while its download never answers, leaves the main looper free.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.xiang.yun.component.beans.pb.AdAutoStrategyProto;
import com.xiang.yun.major.adcore.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The positions' auto strategies (AdStrategyManager) and the downgrade state a key keeps. */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {
    private final AdStrategyManager manager = AdStrategyManager.getInstance();

    @Before
    public void setUp() {
        AdTestSupport.start();
        // One test overrides download; resetting it here keeps that override from leaking into the
        // other tests through the singleton.
        manager.setDownloader(new AdDownloader(null));
    }

    /**
     * Entries built here have only a key and a name, and no sub entries until the manager fills
     * them.
     */
    private static AdStrategyData.StrategyEntry entry(String key) {
        AdStrategyData.StrategyEntry entry = new AdStrategyData.StrategyEntry();
        entry.setKey(key);
        entry.setName("name-" + key);
        return entry;
    }

    @Test
    public void aDownloadedStrategyIsHeldAndALaterListTakesItsTablesTheRestAreDownloaded() throws Exception {
        AdAutoStrategyProto.AdAutoStrategy strategy = AdAutoStrategyProto.AdAutoStrategy.newBuilder().setKey("s1")
                .addAdAutoStrategyTables(AdAutoStrategyProto.AdAutoStrategyTable.newBuilder().setName("t").setContent("c"))
                .build();
        try (FileOutputStream out = new FileOutputStream(manager.getCacheFile("s1"))) {
            strategy.writeTo(out);
        }
        manager.onStrategyDownloaded("s1", "first");
        AdStrategyData.StrategyEntry held = ConfigHolder.getStrategyData().getRemoteEntries().get(0);
        // The held entry takes the name passed on download ("first", not the proto's) and one sub
        // entry per table in the file.
        assertEquals("s1 first 1", held.getKey() + " " + held.getName() + " " + held.getSubEntries().size());

        List<List<AdStrategyData.StrategyEntry>> results = new ArrayList<>();
        manager.processEntries(new ArrayList<>(Arrays.asList(entry("s1"), entry("s2"))), results::add);
        List<AdStrategyData.StrategyEntry> all = results.get(0);
        assertEquals("c", all.get(0).getSubEntries().get(0).getContent());
        // s1 gets its content "c" from the held strategy, while s2 has no held copy and keeps null
        // sub entries.
        assertNull("no address for s2: it stays to be downloaded", all.get(1).getSubEntries());
    }

    @Test
    public void anUnreadableStrategyFileIsDropped() throws Exception {
        try (FileOutputStream out = new FileOutputStream(manager.getCacheFile("bad"))) {
            // These bytes do not parse as a strategy, so the download is rejected and the file
            // deleted.
            out.write(new byte[]{(byte) 0xff, 0x01, 0x02});
        }
        manager.onStrategyDownloaded("bad", "bad");
        assertNull(manager.getStrategyFile("bad"));
        assertFalse(manager.getCacheFile("bad").exists());
    }

    @Test
    public void aDowngradeIsKeptForThreeHours() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dg", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Keys are the state's key plus a suffix: "a" was saved a minute ago, "b" four hours ago.
        prefs.edit().putLong("a" + "downgrade_time", now - 60_000L).putInt("a" + "downgrade_index", 3)
                .putLong("b" + "downgrade_time", now - 4 * 3600_000L).putInt("b" + "downgrade_index", 2).apply();
        ConfigStore2 store = new ConfigStore2(prefs);

        assertEquals(3, new DowngradeState("a", store).downgradeIndex);
        // Older than three hours, "b" falls back to index 0 and its saved index is removed.
        assertEquals(0, new DowngradeState("b", store).downgradeIndex);
        assertFalse(prefs.contains("b" + "downgrade_index"));
    }

    @Test
    public void waitingForStrategyDownloadsLeavesTheMainThreadFree() throws Exception {
        manager.setDownloader(new AdDownloader(null) {
            @Override
            public void download(String key, String name, ResponseCallback<String> callback) {
                // the download is still under way
            }
        });
        Thread worker = new Thread(() -> manager.processEntries(new ArrayList<>(Arrays.asList(entry("s3"))), all -> { }));
        worker.start();
        // The join returns only if processEntries returns although the download never calls back.
        worker.join();
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling finishing well under five seconds shows no posted task waits on the unfinished
        // download.
        assertTrue(System.currentTimeMillis() - start < 5000);
    }
}
