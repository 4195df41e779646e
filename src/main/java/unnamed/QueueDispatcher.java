/*
 * Takes the target's attached handles from DownloadManager and calls onStart on each one.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the tasks a queue set put in queue for one target: in parallel all at once, serially one
 * after another on one thread of their own.
 */
public final class QueueDispatcher {
    private static final QueueDispatcher INSTANCE = new QueueDispatcher();

    private QueueDispatcher() {
    }

    public static QueueDispatcher getInstance() {
        return INSTANCE;
    }

    public void startQueue(DownloadTarget target, boolean serial) {
        // takeAttached hands over the handles for this target; an empty list starts nothing in
        // either mode.
        List<DownloadTask.DownloadTaskHandle> handles = DownloadManager.getInstance().takeAttached(target);
        if (!serial) {
            for (DownloadTask.DownloadTaskHandle handle : handles) {
                handle.onStart();
            }
            return;
        }
        // Each serial call gets a new single-thread executor, which keeps that batch in order
        // without blocking the caller, while separate batches run side by side.
        ExecutorService queue = Executors.newSingleThreadExecutor();
        for (DownloadTask.DownloadTaskHandle handle : handles) {
            queue.execute(handle::onStart);
        }
        // shutdown lets the already queued starts run and then ends the thread; the executor
        // accepts no new work.
        queue.shutdown();
    }
}
