/*
 * Keeps one process-wide list of download task handles, and every method locks the same instance,
 * so threads always see the list whole. Handles are added once and removed when their task is
 * over. They are looked up by their origin task's id or by the target they report to.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The download tasks put in queue (TaskValueProvider.prepare), looked up by id or by their target. */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * An ArrayList keeps insertion order, which is the order takeAttached returns.
     */
    private final List<DownloadTask.DownloadTaskHandle> handles = new ArrayList<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(DownloadTask.DownloadTaskHandle handle) {
        // contains uses equals, so adding a handle twice leaves one entry.
        if (!handles.contains(handle)) {
            handles.add(handle);
        }
    }

    /** The task is over: it leaves the queue. */
    public synchronized void remove(DownloadTask.DownloadTaskHandle handle) {
        handles.remove(handle);
    }

    public synchronized DownloadTask.DownloadTaskHandle getTaskById(int id) {
        // Linear scan: the first handle whose origin has the id wins, and null comes back when
        // none does.
        for (DownloadTask.DownloadTaskHandle handle : handles) {
            if (handle.getOrigin().getId() == id) {
                return handle;
            }
        }
        return null;
    }

    /** The queued tasks reporting to this target that haven't started, in the order they were queued. */
    public synchronized List<DownloadTask.DownloadTaskHandle> takeAttached(DownloadTarget target) {
        List<DownloadTask.DownloadTaskHandle> attached = new ArrayList<>();
        for (DownloadTask.DownloadTaskHandle handle : handles) {
            // Only handles attached to this target whose task is neither running nor over are
            // picked.
            if (handle.isListenerAttached(target) && !handle.getOrigin().isRunning() && !handle.isOver()) {
                attached.add(handle);
            }
        }
        // A fresh list; the picked handles stay in the queue.
        return attached;
    }
}
