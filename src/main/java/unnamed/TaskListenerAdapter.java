/*
 * Turns download callbacks into updates on a TaskHelper, keyed by task id. Subclasses supply
 * createTask to build the block queued on pause or dispatch. They may override isIgnored to filter
 * tasks and isIntercepted to keep a block from being released. Every handler that touches the
 * helper checks isIgnored first.
 */
package unnamed;

public abstract class TaskListenerAdapter extends DownloadTarget {
    private final TaskHelper helper;

    public TaskListenerAdapter(TaskHelper helper) {
        // A null helper is rejected here, so later methods use it without checks.
        if (helper == null) {
            throw new IllegalArgumentException("helper must not be null!");
        }
        this.helper = helper;
    }

    public abstract TaskBlock createTask(DownloadTask task);

    public void enqueueTask(DownloadTask task) {
        if (isIgnored(task)) {
            return;
        }

        // createTask may return null, in which case nothing is queued.
        TaskBlock block = createTask(task);
        if (block != null) {
            helper.enqueue(block);
        }
    }

    public boolean isIgnored(DownloadTask task) {
        return false;
    }

    @Override
    public void error(DownloadTask task, Throwable e) {
        handleFinished(task);
    }

    public void updateStatus(DownloadTask task) {
        if (isIgnored(task)) {
            return;
        }
        helper.updateFlag(task.getId(), task.getFlag());
    }

    @Override
    public void connected(DownloadTask task, int soFarBytes, int totalBytes) {
        updateProgress(task, soFarBytes, totalBytes);
    }

    @Override
    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
        updateProgress(task, soFarBytes, totalBytes);
    }

    @Override
    public void blockComplete(DownloadTask task) {

    }

    @Override
    public void completed(DownloadTask task) {

    }

    public void updateProgress(DownloadTask task, int soFarBytes, int totalBytes) {
        if (isIgnored(task)) {
            return;
        }
        // The byte counts come from the task's getters, not from the callback arguments.
        helper.updateProgress(task.getId(), task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
    }

    public void dispatchTaskById(int id) {
        // Id 0 is treated as no task; an id with no matching task also does nothing.
        if (id == 0) {
            return;
        }
        DownloadTask.DownloadTaskHandle task = DownloadManager.getInstance().getTaskById(id);
        if (task != null) {
            enqueueTask(task.getOrigin());
        }
    }

    @Override
    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
        // A paused task is queued first and then has its flag recorded.
        enqueueTask(task);
        updateStatus(task);
    }

    public void handleFinished(DownloadTask task) {
        if (isIgnored(task)) {
            return;
        }

        // Error and warn both end here. The flag is stored before the block is looked up. The
        // block is released only if it exists and isIntercepted returns false, which it does by
        // default.
        helper.updateFlag(task.getId(), task.getFlag());
        TaskBlock block = helper.findBlock(task.getId());

        if (!isIntercepted(task, block) && block != null) {
            block.release();
        }
    }

    public boolean isIntercepted(DownloadTask task, TaskBlock block) {
        return false;
    }


    @Override
    public void warn(DownloadTask task) {
        handleFinished(task);
    }

    public TaskHelper getHelper() {
        return helper;
    }

    @Override
    public void started(DownloadTask task) {
        super.started(task);
        updateStatus(task);
    }

    @Override
    public void retry(DownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        super.retry(task, ex, retryingTimes, soFarBytes);
        updateStatus(task);
    }
}
