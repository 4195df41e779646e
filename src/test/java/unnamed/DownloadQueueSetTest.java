/*
 * Exercises DownloadQueueSet with hand-built DownloadTask doubles and, in one case, with a real
 * download from a local HTTP server. The task helper links three java.lang.reflect.Proxy objects.
 * The task logs its setter calls into the shared calls list, the TaskValueProvider's prepare
 * registers the handle with the DownloadManager singleton, and the handle logs onStart. Shown
 * creates a releasable Block per task, so the tests can read the block state that
 * TaskListenerAdapter keeps in its TaskHelper. The asserts depend on the exact order of the logged
 * calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The download queue set with tasks as a downloader hands them in (here: recording doubles). */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueSetTest {

    /**
     * Shared by every proxy a test builds. It is a CopyOnWriteArrayList so the polling loop can
     * read it while starts are being logged.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private DownloadTask task(int id) {
        // One-element arrays let the handlers below see values set after the proxies exist: the
        // listener passed to setListener, and the task proxy that getOrigin returns.
        Object[] listener = new Object[1];
        DownloadTask[] self = new DownloadTask[1];
        DownloadTask.DownloadTaskHandle handle = (DownloadTask.DownloadTaskHandle) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DownloadTask.DownloadTaskHandle.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        // Object methods also pass through the handler, so equals and hashCode get
                        // explicit answers: identity, and the task id.
                        case "equals": return p == a[0];
                        case "hashCode": return id;
                        case "getOrigin": return self[0];
                        case "isListenerAttached": return a[0] == listener[0];
                        case "isOver": return false;
                        case "onStart": calls.add("start " + id); return null;
                        default: return null;
                    }
                });
        DownloadTask.TaskValueProvider provider = (DownloadTask.TaskValueProvider) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DownloadTask.TaskValueProvider.class},
                (p, m, a) -> {
                    // prepare is the step that puts the handle into the DownloadManager singleton,
                    // which is what getTaskById finds later.
                    if (m.getName().equals("prepare")) DownloadManager.getInstance().add(handle);
                    return 0;
                });
        self[0] = (DownloadTask) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DownloadTask.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getId": return id;
                        // The flag value 3 is the one the paused test later expects from the
                        // block.
                        case "getFlag": return (byte) 3;
                        case "getSmallFileSoFarBytes": return 40;
                        case "getSmallFileTotalBytes": return 100;
                        case "isRunning": return false;
                        case "getTaskValueProvider": return provider;
                        case "setListener": listener[0] = a[0]; break;
                        case "reset": calls.add("reset " + id); break;
                        // Any other task method is logged as its name, the id and its arguments;
                        // for example, setTag("wallpapers") on task 101 becomes "setTag 101
                        // [wallpapers]".
                        default: calls.add(m.getName() + " " + id + (a == null ? "" : " " + Arrays.toString(a)));
                    }
                    // Methods returning DownloadTask get the proxy back, so chained setters keep
                    // working; all other methods that reach this line return null.
                    return m.getReturnType() == DownloadTask.class ? p : null;
                });
        return self[0];
    }

    /**
     * Records release instead of freeing anything, so the error test can see that the listener
     * released it.
     */
    private static class Block extends TaskBlock {
        boolean released;

        Block(int id) {
            super(id);
        }

        @Override
        public void release() {
            released = true;
        }
    }

    /**
     * createTask supplies a Block keyed by task id, and completed does nothing. The other
     * overrides only delegate to TaskListenerAdapter.
     */
    private static class Shown extends TaskListenerAdapter {
        Shown() {
            super(new TaskHelper());
        }

        @Override
        public TaskBlock createTask(DownloadTask task) {
            return new Block(task.getId());
        }

        @Override
        public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
        }

        @Override
        public void completed(DownloadTask task) {
        }

        @Override
        public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
        }

        @Override
        public void error(DownloadTask task, Throwable e) {
            super.error(task, e);
        }

        @Override
        public void warn(DownloadTask task) {
            super.warn(task);
        }
    }

    @Test
    public void aSerialSetAppliesItsSettingsToEachTaskAndStartsThemInOrder() throws Exception {
        Shown target = new Shown();
        DownloadTask first = task(101);
        DownloadTask second = task(102);
        // resetAndStart resets every task first. Each task then gets interval, tag and path
        // (auto-rename true) in turn, and the tasks start in the order given.
        new DownloadQueueSet(target).setCallbackInterval(300).setTag("wallpapers").setPath("/sdcard/w")
                .setTasksSerial(first, second).resetAndStart();
        // Waits up to 100 × 10 ms, about one second, until both start entries have been logged.
        for (int i = 0; i < 100 && calls.stream().filter(c -> c.startsWith("start")).count() < 2; i++) {
            TimeUnit.MILLISECONDS.sleep(10);
        }
        assertEquals(Arrays.asList(
                "reset 101", "reset 102",
                "setMinIntervalMs 101 [300]", "setTag 101 [wallpapers]", "setAutoRename 101 [/sdcard/w, true]",
                "setMinIntervalMs 102 [300]", "setTag 102 [wallpapers]", "setAutoRename 102 [/sdcard/w, true]",
                "start 101", "start 102"), calls);
        // getTaskById returns the handle registered in prepare, and getOrigin leads back to the
        // task proxy.
        assertSame(first, DownloadManager.getInstance().getTaskById(101).getOrigin());
    }

    @Test
    public void theListenerKeepsAPausedTasksBlockUpToDateAndReleasesItOnFailure() {
        Shown target = new Shown();
        DownloadTask task = task(201);
        DownloadQueueSet set = new DownloadQueueSet(target).setTasksParallel(task);
        set.applySettingsAndStart();

        // paused creates the task's Block through createTask and keeps it in the helper under id
        // 201. The expected flag 3 matches the double's getFlag.
        target.paused(task, 40, 100);
        Block block = (Block) target.getHelper().findBlock(201);
        assertEquals(3, block.getFlag());
        // connected with a total of 100 must update that same block in place.
        target.connected(task, 40, 100);
        assertEquals(100, block.getTotalBytes());

        // error releases the block. An id that was never added still gives null from findBlock.
        target.error(task, new RuntimeException("gone"));
        assertEquals(true, block.released);
        assertNull(target.getHelper().findBlock(999));
    }

    @Test
    public void progressUpdatesTheBlockAndKeepsItShown() {
        Shown target = new Shown();
        DownloadTask task = task(202);
        new DownloadQueueSet(target).setTasksParallel(task).applySettingsAndStart();
        target.paused(task, 40, 100);
        Block block = (Block) target.getHelper().findBlock(202);
        // progress on a shown block updates its total and must leave it unreleased.
        target.progress(task, 40, 100);
        assertEquals(100, block.getTotalBytes());
        assertEquals(false, block.released);
    }

    @Test
    public void aQueuedTaskRunsInTheDownloadServiceAndReportsItsProgressOnTheMainThread() throws Exception {
        // Every path answers with eight 16 KiB chunks (131072 bytes) under a matching
        // Content-Length, flushed one chunk at a time.
        byte[] chunk = new byte[16 * 1024];
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, chunk.length * 8L);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 8; i++) {
                    out.write(chunk);
                    out.flush();
                }
            }
        });
        server.start();
        try {
            DownloadServiceBinding.install();
            List<String> reports = new ArrayList<>();
            Thread main = Thread.currentThread();
            // createTask returns null, so no block is kept. progress asserts that it runs on the
            // test's own thread, which is the main thread under Robolectric.
            TaskListenerAdapter target = new TaskListenerAdapter(new TaskHelper()) {
                @Override
                public TaskBlock createTask(DownloadTask task) {
                    return null;
                }

                @Override
                public void connected(DownloadTask task, int soFarBytes, int totalBytes) {
                    reports.add("connected");
                }

                @Override
                public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                    assertSame(main, Thread.currentThread());
                    reports.add("progress");
                    assertTrue(soFarBytes > 0);
                }

                @Override
                public void completed(DownloadTask task) {
                    reports.add("completed " + task.getSmallFileSoFarBytes());
                }
            };
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "queued.bin");
            // Removes any file left from an earlier run, so the length check counts only this
            // download.
            file.delete();
            DownloadTask task = new QueuedDownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/q.bin")
                    .setPath(file.getPath());
            // A callback interval of 0 sets the task's minimum progress interval to 0.
            new DownloadQueueSet(target).setCallbackInterval(0).setTasksSerial(task).applySettingsAndStart();
            long end = System.currentTimeMillis() + 5000;
            // Callbacks posted to Robolectric's main looper run only when it is idled here. The
            // loop ends at the completed report or after five seconds.
            while (!reports.contains("completed " + chunk.length * 8) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            assertEquals("connected", reports.get(0));
            assertEquals("progress", reports.get(1));
            assertEquals("completed " + chunk.length * 8, reports.get(reports.size() - 1));
            assertEquals(chunk.length * 8, file.length());
            // After completion the DownloadManager no longer holds the task.
            assertNull(DownloadManager.getInstance().getTaskById(task.getId()));
        } finally {
            server.stop(0);
        }
    }
}
