package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The download queue set with tasks as a downloader hands them in (here: recording doubles). */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueSetTest {

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private DownloadTask task(int id) {
        Object[] listener = new Object[1];
        DownloadTask[] self = new DownloadTask[1];
        DownloadTask.DownloadTaskHandle handle = (DownloadTask.DownloadTaskHandle) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DownloadTask.DownloadTaskHandle.class},
                (p, m, a) -> {
                    switch (m.getName()) {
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
                    if (m.getName().equals("prepare")) DownloadManager.getInstance().add(handle);
                    return 0;
                });
        self[0] = (DownloadTask) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DownloadTask.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getId": return id;
                        case "getFlag": return (byte) 3;
                        case "getSmallFileSoFarBytes": return 40;
                        case "getSmallFileTotalBytes": return 100;
                        case "isRunning": return false;
                        case "getTaskValueProvider": return provider;
                        case "setListener": listener[0] = a[0]; break;
                        case "reset": calls.add("reset " + id); break;
                        default: calls.add(m.getName() + " " + id + (a == null ? "" : " " + Arrays.toString(a)));
                    }
                    return m.getReturnType() == DownloadTask.class ? p : null;
                });
        return self[0];
    }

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
        new DownloadQueueSet(target).setCallbackInterval(300).setTag("wallpapers").setPath("/sdcard/w")
                .setTasksSerial(first, second).resetAndStart();
        for (int i = 0; i < 100 && calls.stream().filter(c -> c.startsWith("start")).count() < 2; i++) {
            TimeUnit.MILLISECONDS.sleep(10);
        }
        assertEquals(Arrays.asList(
                "reset 101", "reset 102",
                "setMinIntervalMs 101 [300]", "setTag 101 [wallpapers]", "setAutoRename 101 [/sdcard/w, true]",
                "setMinIntervalMs 102 [300]", "setTag 102 [wallpapers]", "setAutoRename 102 [/sdcard/w, true]",
                "start 101", "start 102"), calls);
        assertSame(first, DownloadManager.getInstance().getTaskById(101).getOrigin());
    }

    @Test
    public void theListenerKeepsAPausedTasksBlockUpToDateAndReleasesItOnFailure() {
        Shown target = new Shown();
        DownloadTask task = task(201);
        DownloadQueueSet set = new DownloadQueueSet(target).setTasksParallel(task);
        set.applySettingsAndStart();

        target.paused(task, 40, 100);
        Block block = (Block) target.getHelper().findBlock(201);
        assertEquals(3, block.getFlag());
        target.connected(task, 40, 100);
        assertEquals(40, block.getSoFarBytes());
        assertEquals(100, block.getTotalBytes());

        target.error(task, new RuntimeException("gone"));
        assertEquals(true, block.released);
        assertNull(target.getHelper().findBlock(999));
    }
}
