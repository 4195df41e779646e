/*
 * Callbacks a download state holder implements. onStart hands it the task handle and lifecycle
 * listener, and each later event arrives as a download library message snapshot. Query methods
 * report whether it has started, is running or may retry, and clear and release handle teardown.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface DownloadStateCallback {
    boolean isStarted();

    boolean isRunning();

    boolean isRetryable();

    void onStart(DownloadTask.DownloadTaskHandle task, DownloadTask.DownloadLifecycleListener downTaskListener);

    void onProgress(MessageSnapshot snapshot);

    void onPending(MessageSnapshot snapshot);

    void onConnected(MessageSnapshot snapshot);

    void onPaused(MessageSnapshot snapshot);

    void onWarn(MessageSnapshot snapshot);

    void onBlockComplete(MessageSnapshot snapshot);

    void onCompleted(MessageSnapshot snapshot);

    void onError(MessageSnapshot snapshot);

    void onRetry(MessageSnapshot snapshot);

    void onFinished(MessageSnapshot snapshot);

    void clear();

    void release();
}
