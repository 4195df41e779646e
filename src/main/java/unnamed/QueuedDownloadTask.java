/*
 * A single class plays four roles: the public task, its queue handle, the id provider, and the
 * receiver of the download service's state messages. start registers the task with DownloadManager
 * and begins it. onStart either calls the service at once or parks the task in the static waiting
 * list until BoundService connects and drains that list. Each service message first copies status
 * and the large-file flag through update, then fills in byte counts and reports through deliver,
 * which drops the report if the listener has been released. The static service, boundTo and
 * waiting are shared by all tasks under the class lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A download task as the queue set builds it: put in queue (DownloadManager) and started by the
 * queue dispatcher, it runs in the download service through the app's FileDownloadServiceProxy (bound
 * once per application); the service's messages come back by task id (MessageDispatcher) and are
 * reported to the task's DownloadTarget, on the main thread unless told otherwise. The queue set
 * hands its batch settings on under these setters: setAutoRename (path, as a folder), setAutoRetry
 * (force a new download), setBufferSize (retry times).
 */
public class QueuedDownloadTask implements DownloadTask, DownloadTask.DownloadTaskHandle,
        DownloadTask.TaskValueProvider, DownloadStateCallback {

    /**
     * Tasks that asked to start before the service was connected, guarded by the class lock.
     * BoundService empties the list on connect, and pause takes out a single task.
     */
    private static final List<QueuedDownloadTask> waiting = new ArrayList<>();
    /**
     * One proxy shared by every task; it is replaced when the application context changes.
     */
    private static FileDownloadServiceProxy service;
    /**
     * The application context the current proxy was bound with; onStart compares it by identity.
     */
    private static Context boundTo;

    private String url;
    private String path;
    /**
     * When true, path is a folder and the target file path is path joined with the filename
     * reported on connect. The flag also feeds the task id.
     */
    private boolean pathAsDirectory;
    /**
     * Filled in by onConnected from the service's snapshot; null before that.
     */
    private String filename;
    private String etag;
    private DownloadTarget listener;
    private DownloadLifecycleListener lifecycle;
    /**
     * Change callbacks, each kept at most once; onFinished tells them all.
     */
    private final List<TaskChangeCallback> callbacks = new ArrayList<>();
    /**
     * Per-key tags, separate from the single tag field.
     */
    private final SparseArray<Object> tags = new SparseArray<>();
    private FileDownloadHeader header;
    private Object tag;
    private boolean force;
    private boolean wifiRequired;
    /**
     * True by default, so reports are posted to the main looper; false runs them on whichever
     * thread delivered the message.
     */
    private boolean callbackOnUiThread = true;
    private boolean resuming;
    private boolean largeFile;
    /**
     * The retry limit handed to the service and compared with retries in isRetryable.
     */
    private int retryTimes;
    /**
     * The number of retries the latest retry snapshot reported.
     */
    private int retries;
    /**
     * Passed to the service as the number of progress reports per download; enableProgressCallback
     * restores the default of 100.
     */
    private int callbackProgressTimes = 100;
    private int minIntervalMs;
    private int syncBufferSize;
    /**
     * A code stored for the queue handle; this class only compares it and returns it.
     */
    private int code;
    /**
     * A FileDownloadStatus byte; volatile so that readers on other threads see the latest value
     * the message handlers wrote.
     */
    private volatile byte status;
    /**
     * Byte counts taken from the snapshots' small-file (int) getters.
     */
    private volatile int soFar;
    private volatile int total;
    private Throwable throwable;
    /**
     * uptimeMillis values set by onStart and onFinished; 0 means not yet, which getElapsedTime
     * relies on.
     */
    private long startTime;
    private long endTime;

    public QueuedDownloadTask(String url) {
        this.url = url;
    }

    // ---- DownloadTask ----

    @Override
    public DownloadTask setPath(String path) {
        // A plain path names the file itself, not a folder.
        return setAutoRename(path, false);
    }

    @Override
    public DownloadTask setAutoRename(String path, boolean asDirectory) {
        this.path = path;
        this.pathAsDirectory = asDirectory;
        return this;
    }

    @Override
    public DownloadTask setAutoRetry(boolean force) {
        this.force = force;
        return this;
    }

    @Override
    public DownloadTask addHeader(String name, String value) {
        // The header is made lazily, so a task without extra headers passes null to the service.
        if (header == null) {
            header = new FileDownloadHeader();
        }
        header.add(name, value);
        return this;
    }

    @Override
    public boolean cancel() {
        // Cancelling is the same as pausing: the task either leaves waiting or is paused in the
        // service, and nothing is deleted here.
        return pause();
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public int getId() {
        // The id is derived, not stored. It comes from url, path and the folder flag, so changing
        // any of them after start gives an id the service doesn't know, and pause would then miss
        // the running download.
        return FileDownloadUtils.generateId(url, path, pathAsDirectory);
    }

    @Override
    public DownloadTarget getListener() {
        return listener;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getSmallFileSoFarBytes() {
        return soFar;
    }

    @Override
    public int getSmallFileTotalBytes() {
        return total;
    }

    @Override
    public int getSpeed() {
        long elapsed = getElapsedTime();
        // Kilobytes per second since start: 2,048,000 bytes after 4000 ms gives 2,048,000 * 1000 /
        // 1024 / 4000 = 500. The 1000L keeps the product in long range, and 0 elapsed returns 0
        // instead of dividing by zero.
        return elapsed <= 0 ? 0 : (int) (soFar * 1000L / 1024 / elapsed);
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public String getTargetFilePath() {
        return FileDownloadUtils.getTargetFilePath(path, pathAsDirectory, filename);
    }

    @Override
    public int getTotalBytes() {
        return total;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isRunning() {
        // FileDownloadStatus.isIng decides which statuses count as in flight; reset and
        // isRunningState depend on it.
        return FileDownloadStatus.isIng(status);
    }

    @Override
    public DownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public boolean isAttached() {
        // Attached means a listener is set; release clears it.
        return listener != null;
    }

    @Override
    public boolean isFinished() {
        return isOver();
    }

    @Override
    public int getRetryCount() {
        return retries;
    }

    @Override
    public boolean isSuccessful() {
        return status == FileDownloadStatus.completed;
    }

    @Override
    public DownloadTask enableProgressCallback() {
        return setCallbackProgressTimes(100);
    }

    @Override
    public boolean isPending() {
        return status == FileDownloadStatus.pending;
    }

    @Override
    public int getProgressInterval() {
        return minIntervalMs;
    }

    @Override
    public boolean isLargeFile() {
        return largeFile;
    }

    @Override
    public DownloadTask setTaskCallback(TaskChangeCallback callback) {
        return setCallbackListener(callback);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public DownloadTask setTempDirectory(String dir) {
        throw new UnsupportedOperationException("the download service writes its temp file beside the target");
    }

    @Override
    public int getSoFarBytesCache() {
        return soFar;
    }

    @Override
    public boolean isResumable() {
        return resuming;
    }

    @Override
    public int getPriority() {
        return DEFAULT_PRIORITY;
    }

    @Override
    public DownloadTask setTagByKey(int key, Object value) {
        tags.put(key, value);
        return this;
    }

    @Override
    public DownloadTask setBufferSize(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    @Override
    public boolean isPreAllocated() {
        return false;
    }

    @Override
    public boolean isCallbackOnUiThread() {
        return callbackOnUiThread;
    }

    @Override
    public DownloadTask setMinIntervalMs(int ms) {
        this.minIntervalMs = ms;
        return this;
    }

    @Override
    public int getSyncBufferSize() {
        return syncBufferSize;
    }

    @Override
    public String getEtagValue() {
        return etag;
    }

    @Override
    public boolean hasTaskCallback(TaskChangeCallback callback) {
        return callbacks.contains(callback);
    }

    @Override
    public TaskValueProvider getTaskValueProvider() {
        return this;
    }

    @Override
    public boolean isAsyncCallback() {
        // Always the opposite of isCallbackOnUiThread.
        return !callbackOnUiThread;
    }

    @Override
    public DownloadTask setListener(DownloadTarget target) {
        this.listener = target;
        return this;
    }

    @Override
    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public DownloadTask setCallbackListener(TaskChangeCallback callback) {
        // Duplicates are found by equals and ignored, so each callback hears onFinished only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        return this;
    }

    @Override
    public byte getFlag() {
        return status;
    }

    @Override
    public DownloadTask setSyncBufferSize(int size) {
        this.syncBufferSize = size;
        return this;
    }

    @Override
    public int getBufferSize() {
        return retryTimes;
    }

    @Override
    public boolean isAutoRenamed() {
        return pathAsDirectory;
    }

    @Override
    public boolean isPreAllocationRequired() {
        return false;
    }

    @Override
    public DownloadTask setWifiRequired(boolean required) {
        this.wifiRequired = required;
        return this;
    }

    @Override
    public Object getTagByKey(int key) {
        return tags.get(key);
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public DownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    @Override
    public DownloadTask setAutoCallbackToUIThread(boolean onUiThread) {
        this.callbackOnUiThread = onUiThread;
        return this;
    }

    @Override
    public Throwable getErrorCause() {
        return throwable;
    }

    @Override
    public long getElapsedTime() {
        // 0 before onStart. While running it measures up to now, and after onFinished up to
        // endTime; for example, a start at 10,000 and a finish at 14,000 give 4000.
        return startTime == 0 ? 0 : (endTime == 0 ? SystemClock.uptimeMillis() : endTime) - startTime;
    }

    @Override
    public boolean pause() {
        boolean wasWaiting;
        // A task still waiting for the service is taken out of waiting under the class lock and
        // finishes locally: its status becomes paused, the listener is told, and onFinished frees
        // it.
        synchronized (QueuedDownloadTask.class) {
            wasWaiting = waiting.remove(this);
        }
        if (wasWaiting) {
            status = FileDownloadStatus.paused;
            deliver(() -> listener.paused(this, soFar, total));
            onFinished(null);
            return true;
        }
        // Otherwise the pause goes to the service by id; false means there is no proxy yet, or the
        // service's own answer was false.
        return service != null && service.pause(getId());
    }

    @Override
    public int start() {
        // prepare must run before onStart. If startInService fails, onStart reaches onFinished
        // synchronously and frees the task, so registering it afterwards would leave it in
        // DownloadManager.
        prepare();
        onStart();
        return getId();
    }

    @Override
    public void reset() {
        // A running task is left as it is; otherwise the counters, error and times go back to
        // their start values so the task can be started again.
        if (!isRunning()) {
            status = FileDownloadStatus.INVALID_STATUS;
            soFar = total = retries = 0;
            throwable = null;
            startTime = endTime = 0;
        }
    }

    // ---- TaskValueProvider ----

    @Override
    public int getValue() {
        return getId();
    }

    @Override
    public void prepare() {
        // Registers the task with DownloadManager; free removes it again.
        DownloadManager.getInstance().add(this);
    }

    // ---- DownloadTaskHandle ----

    @Override
    public boolean handleCode(int c) {
        return code == c;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void free() {
        DownloadManager.getInstance().remove(this);
    }

    @Override
    public DownloadTask getOrigin() {
        return this;
    }

    @Override
    public boolean isOver() {
        return FileDownloadStatus.isOver(status);
    }

    @Override
    public TaskStateHolder.State getState() {
        // Maps the library's status byte to TaskStateHolder; INVALID_STATUS, pending and any
        // unlisted value all count as PENDING.
        switch (status) {
            case FileDownloadStatus.started: return TaskStateHolder.State.STARTED;
            case FileDownloadStatus.connected: return TaskStateHolder.State.CONNECTED;
            case FileDownloadStatus.progress: return TaskStateHolder.State.PROGRESS;
            case FileDownloadStatus.blockComplete: return TaskStateHolder.State.BLOCK_COMPLETE;
            case FileDownloadStatus.retry: return TaskStateHolder.State.RETRY;
            case FileDownloadStatus.completed: return TaskStateHolder.State.COMPLETED;
            case FileDownloadStatus.paused: return TaskStateHolder.State.PAUSED;
            case FileDownloadStatus.error: return TaskStateHolder.State.ERROR;
            case FileDownloadStatus.warn: return TaskStateHolder.State.WARN;
            default: return TaskStateHolder.State.PENDING;
        }
    }

    @Override
    public boolean isRunningState() {
        return isRunning();
    }

    /** Starts the download in the service, once the service is bound. */
    @Override
    public void onStart() {
        // startTime and the pending status are set before the service check, so even a parked task
        // reports elapsed time and isPending.
        startTime = SystemClock.uptimeMillis();
        status = FileDownloadStatus.pending;
        if (lifecycle != null) {
            lifecycle.onBegin();
        }
        synchronized (QueuedDownloadTask.class) {
            Context app = Utils.getApp();
            // This branch covers the first task and a changed application context: a new proxy is
            // made and bound, and waiting is cleared so that this task becomes the only waiter.
            if (service == null || boundTo != app) {
                service = new BoundService();
                boundTo = app;
                waiting.clear();
                waiting.add(this);
                service.bind(app);
                return;
            }
            // The proxy is bound but not yet connected, so the task is parked and BoundService
            // starts it on connect.
            if (!service.isConnected()) {
                waiting.add(this);
                return;
            }
        }
        // The call is made outside the lock, so this service call doesn't hold up other tasks'
        // onStart.
        startInService();
    }

    private void startInService() {
        // A false answer from startDownload is reported to the listener as an error, and the task
        // is finished locally so it leaves the queue.
        if (!service.startDownload(url, path, pathAsDirectory, callbackProgressTimes, minIntervalMs, retryTimes,
                force, header, wifiRequired)) {
            throwable = new IllegalStateException("the download service isn't bound");
            status = FileDownloadStatus.error;
            deliver(() -> listener.error(this, throwable));
            onFinished(null);
        }
    }

    @Override
    public void onPrepare() {
        prepare();
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public boolean isListenerAttached(DownloadTarget target) {
        return listener == target;
    }

    @Override
    public Object getPayload() {
        return tag;
    }

    @Override
    public boolean isEnabled() {
        return listener != null;
    }

    // ---- DownloadStateCallback: the service's messages for this task ----

    @Override
    public boolean isStarted() {
        // Any status other than INVALID_STATUS, which reset restores, counts as started.
        return status != FileDownloadStatus.INVALID_STATUS;
    }

    @Override
    public boolean isRetryable() {
        // Example: with retryTimes 3, two reported retries give true, and the third gives false.
        return retries < retryTimes;
    }

    @Override
    public void onStart(DownloadTaskHandle task, DownloadLifecycleListener lifecycleListener) {
        // The lifecycle listener is stored first, so when the handle is this task, the onBegin
        // call in onStart already sees it.
        this.lifecycle = lifecycleListener;
        task.onStart();
    }

    @Override
    public void onProgress(MessageSnapshot snapshot) {
        // Every handler first copies status and the large-file flag, so getState and isRunning
        // match the message being reported.
        update(snapshot);
        // Only the bytes so far change here; total comes from the pending and connect messages.
        soFar = snapshot.getSmallSofarBytes();
        if (lifecycle != null) {
            lifecycle.onProgress();
        }
        deliver(() -> listener.progress(this, soFar, total));
    }

    @Override
    public void onPending(MessageSnapshot snapshot) {
        update(snapshot);
        soFar = snapshot.getSmallSofarBytes();
        // Pending sets both counts and reports nothing to the listener.
        total = snapshot.getSmallTotalBytes();
    }

    @Override
    public void onConnected(MessageSnapshot snapshot) {
        update(snapshot);
        total = snapshot.getSmallTotalBytes();
        // Connect fills in the server-side details: the resume flag, the ETag and the file name,
        // which getTargetFilePath needs when path is a folder.
        resuming = snapshot.isResuming();
        etag = snapshot.getEtag();
        filename = snapshot.getFileName();
        deliver(() -> listener.connected(this, soFar, total));
    }

    @Override
    public void onPaused(MessageSnapshot snapshot) {
        update(snapshot);
        deliver(() -> listener.paused(this, soFar, total));
    }

    @Override
    public void onWarn(MessageSnapshot snapshot) {
        update(snapshot);
        deliver(() -> listener.warn(this));
    }

    @Override
    public void onBlockComplete(MessageSnapshot snapshot) {
        update(snapshot);
        deliver(() -> listener.blockComplete(this));
    }

    @Override
    public void onCompleted(MessageSnapshot snapshot) {
        update(snapshot);
        // Completion sets both counts to the total, so they read full at the end whatever the last
        // progress message carried.
        soFar = total = snapshot.getSmallTotalBytes();
        deliver(() -> listener.completed(this));
    }

    @Override
    public void onError(MessageSnapshot snapshot) {
        update(snapshot);
        throwable = snapshot.getThrowable();
        deliver(() -> listener.error(this, throwable));
    }

    @Override
    public void onRetry(MessageSnapshot snapshot) {
        update(snapshot);
        retries = snapshot.getRetryingTimes();
        // The cause is only passed on, not stored in throwable, so getThrowable still shows the
        // last error.
        Throwable cause = snapshot.getThrowable();
        deliver(() -> listener.retry(this, cause, retries, soFar));
    }

    /** The download is over: the task leaves the queue, and its change callbacks hear of it. */
    @Override
    public void onFinished(MessageSnapshot snapshot) {
        // free runs at once, while the lifecycle and callback notices go through dispatch, which
        // is the main thread by default. These notices skip deliver's listener check, so callbacks
        // are told even after release.
        endTime = SystemClock.uptimeMillis();
        free();
        dispatch(() -> {
            if (lifecycle != null) {
                lifecycle.onCompleted();
            }
            // The list is copied so that a callback can add or remove callbacks while it is being
            // told.
            for (TaskChangeCallback callback : new ArrayList<>(callbacks)) {
                callback.onTaskChanged(this);
            }
        });
    }

    @Override
    public void clear() {
        // Only the change callbacks are dropped; the listener stays.
        callbacks.clear();
    }

    @Override
    public void release() {
        free();
        // Reports posted before this point are then skipped by deliver's check.
        listener = null;
    }

    private void update(MessageSnapshot snapshot) {
        status = snapshot.getStatus();
        largeFile = snapshot.isLargeFile();
    }

    private void deliver(Runnable report) {
        // The listener is checked when the report runs, not when it is made, because release may
        // clear it between the post and the run.
        Runnable guarded = () -> {
            if (listener != null) {
                report.run();
            }
        };
        dispatch(guarded);
    }

    private void dispatch(Runnable report) {
        if (callbackOnUiThread) {
            // Every report goes to the main looper, whichever Handler object posts it.
            new Handler(Looper.getMainLooper()).post(report);
        } else {
            // Runs on the calling thread, which is the thread that delivered the message.
            report.run();
        }
    }

    /** The app's proxy of the download service; the tasks waiting for it start once it is bound. */
    private static final class BoundService extends FileDownloadServiceProxy {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // super runs first so the proxy is connected before the waiting tasks call it.
            super.onServiceConnected(name, binder);
            List<QueuedDownloadTask> ready;
            // The list is copied and emptied under the lock, then the tasks start outside it, so a
            // task entering onStart in the meantime isn't blocked by service calls.
            synchronized (QueuedDownloadTask.class) {
                ready = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (QueuedDownloadTask task : ready) {
                task.startInService();
            }
        }
    }
}
