/*
 * When run, passes a fixed error code to the task's callback. The callback is read at run time,
 * and nothing happens if it is null.
 */
package unnamed;

public class NotifyRunnable implements Runnable {
    public final ReportUploadTask task;
    public final int mErrorCode;

    public NotifyRunnable(ReportUploadTask task, int errorCode) {
        this.task = task;
        this.mErrorCode = errorCode;
    }

    @Override
    public void run() {
        ResultListener callback = task.callback;
        if (callback != null) {
            callback.onError(this.mErrorCode);
        }

    }
}
