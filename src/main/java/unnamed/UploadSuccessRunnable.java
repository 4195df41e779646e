/*
 * Holds the task and reads its listener only when run, so a listener set or cleared before then is
 * the one that counts, and a null one is skipped.
 */
package unnamed;

/** Tells an upload task's listener, on the main thread, that its upload went through. */
public class UploadSuccessRunnable implements Runnable {
    public final ReportUploadTask task;

    public UploadSuccessRunnable(ReportUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ResultListener callback = task.callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
