/*
 * Receives a download task's lifecycle callbacks, from start and connection through progress and
 * retries to one of the end states. Each callback gets the task, so one target can serve many
 * tasks at once.
 */
package unnamed;

/**
 * What a download task reports to as it runs (DownloadTask.setListener): the queue set gives all of
 * its tasks one target. The end states must be handled; the steps before them may be left alone.
 */
public abstract class DownloadTarget {

    public void started(DownloadTask task) {
    }

    public void connected(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    /**
     * Unlike the other steps, progress has no default body, so every target must implement it.
     */
    public abstract void progress(DownloadTask task, int soFarBytes, int totalBytes);

    public void blockComplete(DownloadTask task) {
    }

    public void retry(DownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

    public abstract void completed(DownloadTask task);

    public abstract void paused(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void error(DownloadTask task, Throwable e);

    public abstract void warn(DownloadTask task);
}
