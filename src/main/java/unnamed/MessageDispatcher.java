/*
 * Routes each download-service message snapshot to the task it belongs to. The task is looked up
 * by the snapshot's id in the DownloadManager, and the handler matching the snapshot's status is
 * called. One shared instance does the routing and keeps no state of its own. A status that
 * FileDownloadStatus.isOver treats as final gets an extra onFinished call after its own handler.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

/** Hands the download service's messages on to the queued task they are for (by its id), by their state. */
public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(MessageSnapshot snapshot) {
        DownloadTask.DownloadTaskHandle handle = DownloadManager.getInstance().getTaskById(snapshot.getId());
        // Drops the message when no task has the id or the task takes no state callbacks;
        // instanceof is false for null, so a missing task needs no separate check.
        if (!(handle instanceof DownloadStateCallback)) {
            return;
        }
        DownloadStateCallback task = (DownloadStateCallback) handle;
        switch (snapshot.getStatus()) {
            case FileDownloadStatus.pending: task.onPending(snapshot); break;
            case FileDownloadStatus.connected: task.onConnected(snapshot); break;
            case FileDownloadStatus.progress: task.onProgress(snapshot); break;
            case FileDownloadStatus.blockComplete: task.onBlockComplete(snapshot); break;
            case FileDownloadStatus.retry: task.onRetry(snapshot); break;
            case FileDownloadStatus.completed: task.onCompleted(snapshot); break;
            case FileDownloadStatus.error: task.onError(snapshot); break;
            case FileDownloadStatus.paused: task.onPaused(snapshot); break;
            case FileDownloadStatus.warn: task.onWarn(snapshot); break;
            // Unknown statuses return here, so they also skip the finished check below.
            default: return;
        }
        // Runs after the status handler, so a task sees, e.g., onCompleted before onFinished for
        // the same snapshot.
        if (FileDownloadStatus.isOver(snapshot.getStatus())) {
            task.onFinished(snapshot);
        }
    }
}
