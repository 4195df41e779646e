/*
 * Describes a download task together with the callbacks and handles around it. Setters return the
 * task itself, so configuration calls can be chained before start. The nested interfaces give
 * listeners, change callbacks, a value provider and a state handle their own narrow views of a
 * task.
 */
package unnamed;

public interface DownloadTask {
    int DEFAULT_PRIORITY = 10;
    String SPEED_LIMIT_KEY = "SpeedLimit";

    /**
     * Each setter declared directly on DownloadTask returns a DownloadTask, which lets callers
     * write task.setPath(p).setTag(t).start() as one expression.
     */
    DownloadTask setPath(String path);
    DownloadTask setAutoRetry(boolean force);
    DownloadTask addHeader(String name, String value);
    boolean cancel();
    String getFilename();
    int getId();
    DownloadTarget getListener();
    String getPath();
    int getSmallFileSoFarBytes();
    int getSmallFileTotalBytes();
    int getSpeed();

    Object getTag();

    String getTargetFilePath();
    int getTotalBytes();
    String getUrl();
    boolean isRunning();
    DownloadTask setTag(Object tag);
    boolean isAttached();

    boolean isFinished();
    int getRetryCount();
    boolean isSuccessful();

    DownloadTask enableProgressCallback();

    boolean isPending();
    int getProgressInterval();
    boolean isLargeFile();
    DownloadTask setTaskCallback(TaskChangeCallback taskChangeCallback);
    int getStatus();
    Throwable getThrowable();
    DownloadTask setTempDirectory(String dir);
    int getSoFarBytesCache();
    boolean isResumable();
    int getPriority();
    DownloadTask setTagByKey(int key, Object value);
    DownloadTask setBufferSize(int retryTimes);
    boolean isPreAllocated();
    DownloadTask setAutoRename(String path, boolean asDirectory);
    boolean isCallbackOnUiThread();
    DownloadTask setMinIntervalMs(int ms);
    int getSyncBufferSize();
    String getEtagValue();

    boolean hasTaskCallback(TaskChangeCallback taskChangeCallback);

    TaskValueProvider getTaskValueProvider();

    boolean isAsyncCallback();
    DownloadTask setListener(DownloadTarget downloadTarget);
    DownloadTask setUrl(String url);
    DownloadTask setCallbackListener(TaskChangeCallback taskChangeCallback);
    byte getFlag();
    DownloadTask setSyncBufferSize(int size);
    int getBufferSize();
    boolean isAutoRenamed();

    boolean isPreAllocationRequired();

    DownloadTask setWifiRequired(boolean required);
    Object getTagByKey(int key);

    long getStartTime();

    DownloadTask setCallbackProgressTimes(int times);
    DownloadTask setAutoCallbackToUIThread(boolean onUiThread);

    Throwable getErrorCause();

    long getElapsedTime();
    boolean pause();
    int start();

    /** Makes a finished task ready to run again. */
    void reset();

    /**
     * Its callbacks take no arguments, so a listener that needs the task must keep its own
     * reference to it.
     */
    public interface DownloadLifecycleListener {
        void onProgress();

        void onBegin();

        void onCompleted();
    }

    /**
     * The same callback type is passed to setTaskCallback, setCallbackListener and
     * hasTaskCallback, and each call to it receives a task.
     */
    public interface TaskChangeCallback {
        void onTaskChanged(DownloadTask task);
    }

    public interface TaskValueProvider {
        int getValue();

        /** Puts the task in queue (DownloadManager), for the queue dispatcher to start. */
        void prepare();
    }

    /**
     * A handle pairs a task, reachable through getOrigin, with an int code, a TaskStateHolder
     * state and lifecycle hooks for start, prepare and release.
     */
    public interface DownloadTaskHandle {
        boolean handleCode(int c);
        int getCode();
        void free();
        DownloadTask getOrigin();
        boolean isOver();
        TaskStateHolder.State getState();
        boolean isRunningState();

        void onStart();

        void onPrepare();

        void onRelease();

        boolean isListenerAttached(DownloadTarget l);

        void setCode(int code);

        Object getPayload();
        void reset();
        boolean isEnabled();
    }
}
