/*
 * Collects a batch of DownloadTask objects and optional settings, then on start copies each
 * setting onto every task and hands the target to QueueDispatcher. Every setter returns this, so
 * calls can be chained. The wrapper-typed fields stay null until their setter runs, and a null
 * field leaves that task property untouched. One of the four setTasks/setTaskList methods must run
 * first: it fills the task array and picks serial or parallel mode. resetAndStart resets each
 * task, then applies settings the same way as applySettingsAndStart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueueSet {

    /**
     * 完成队列中所有任务的目标target
     */
    private DownloadTarget target;

    /**
     * 队列中的任务
     */
    private DownloadTask[] tasks;

    /**
     * 标记队列集合为串行模式
     */
    private boolean serial;

    /**
     * 批量设置 {@link DownloadTask#setWifiRequired(boolean)}
     */
    private Boolean autoRetry;

    /**
     * Each wrapper field from here down is null until its setter runs, and applySettingsAndStart
     * skips any that are still null.
     */
    private Object tag;
    private Boolean forceDownload;
    private Integer callbackInterval;
    private String path;
    private List<DownloadTask.TaskChangeCallback> listeners;
    private Boolean syncCallback;
    private Integer retryTimes;
    private Integer priority;

    /**
     * 构造方法
     *
     * @param target 任务的执行目标
     */
    public DownloadQueueSet(DownloadTarget target) {
        super();
        // A null target is rejected here because applySettingsAndStart gives it to every task as
        // listener and also passes it to the dispatcher.
        if (target == null) {
            throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
        }

        this.target = target;
    }

    /**
     * {@link DownloadTask#setAutoCallbackToUIThread(boolean)}}
     *
     * @see DownloadTask#setAutoCallbackToUIThread(boolean).
     */
    public DownloadQueueSet setSyncCallback(final boolean syncCallback) {
        this.syncCallback = syncCallback;
        return this;
    }

    public DownloadQueueSet setAutoRetry(final boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public DownloadQueueSet setPriority(final int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 根据传入的 {@code tasks} 构建串行队列
     * <p/>
     * 启动队列集合时，调用 {@link #applySettingsAndStart}
     *
     * @param tasks 任务集合
     * @see #setTaskListSerial(List)
     * @see #applySettingsAndStart()
     * @see #resetAndStart()
     */

    public DownloadQueueSet setTasksSerial(DownloadTask... tasks) {
        // The varargs array reference is stored as given, so later writes by the caller to that
        // array are seen on start; calling with no arguments stores an empty array, and starting
        // then only calls the dispatcher.
        this.serial = true;
        this.tasks = tasks;
        return this;
    }

    public DownloadQueueSet setPath(final String path) {
        this.path = path;
        return this;
    }

    public DownloadQueueSet setLowestPriority() {
        // Stores -1 in priority, which applySettingsAndStart later passes to
        // setCallbackProgressTimes on each task.
        this.setPriority(-1);

        return this;
    }

    public DownloadQueueSet setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadQueueSet setNormalPriority() {
        return this.setPriority(0);
    }

    /**
     * 批量设置 {@link DownloadTask#setAutoRetry(boolean)}
     *
     * @return 当前队列集合
     */
    public DownloadQueueSet setForceDownload(final boolean force) {
        this.forceDownload = force;
        return this;
    }

    public DownloadQueueSet setRetryTimes(final int retryTimes) {
        this.retryTimes = retryTimes;

        return this;
    }

    /**
     * 根据传入的 {@code tasks} 构建并行队列
     * <p/>
     * 启动队列集合时，调用 {@link #applySettingsAndStart}
     *
     * @param tasks 任务集合
     * @see #setTaskListParallel(List)
     * @see #applySettingsAndStart()
     * @see #resetAndStart()
     */
    public DownloadQueueSet setTasksParallel(DownloadTask... tasks) {
        this.serial = false;
        this.tasks = tasks;
        return this;
    }

    public DownloadQueueSet addListener(DownloadTask.TaskChangeCallback listener) {
        if (listeners == null) {
            // The list is created on the first add; duplicates are not filtered, so a listener
            // added twice is applied twice per task.
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
        return this;
    }

    /**
     * 批量设置 {@link DownloadTask#setMinIntervalMs(int)}
     */
    public DownloadQueueSet setCallbackInterval(int callbackInterval) {
        this.callbackInterval = callbackInterval;
        return this;
    }

    /**
     * 将批量设置应用到所有任务并启动队列集合
     */
    public void applySettingsAndStart() {
        // Requires tasks to have been set by one of the setTasks/setTaskList methods, since the
        // loop reads the array directly.
        for (DownloadTask task : tasks) {
            // Every task gets the queue's target as its listener, whatever else is configured.
            task.setListener(target);

            if (callbackInterval != null) {
                task.setMinIntervalMs(callbackInterval);
            }

            if (autoRetry != null) {
                // The autoRetry value is applied through setWifiRequired.
                task.setWifiRequired(autoRetry);
            }

            if (syncCallback != null) {
                task.setAutoCallbackToUIThread(syncCallback);
            }

            if (priority != null) {
                // The priority value is applied through setCallbackProgressTimes, and retryTimes
                // below through setBufferSize.
                task.setCallbackProgressTimes(priority);
            }

            if (retryTimes != null) {
                task.setBufferSize(retryTimes);
            }

            if (tag != null) {
                task.setTag(tag);
            }

            if (listeners != null) {
                for (DownloadTask.TaskChangeCallback listener : listeners) {
                    // Each listener is passed in the order it was added, one setCallbackListener
                    // call per listener.
                    task.setCallbackListener(listener);
                }
            }

            if (path != null) {
                // The path is always paired with true as the second argument of setAutoRename.
                task.setAutoRename(path, true);
            }

            if (forceDownload != null) {
                // The forceDownload value is applied through setAutoRetry.
                task.setAutoRetry(forceDownload);
            }

            // prepare runs only after all of this task's settings have been applied.
            task.getTaskValueProvider().prepare();
        }

        // The dispatcher is called once, after the loop, with only the target and the serial flag.
        QueueDispatcher.getInstance()
                .startQueue(target, serial);
    }

    /**
     * 根据传入的 {@code list} 构建并行队列，满足当前的任务。
     * 再调用 {@link #applySettingsAndStart()} 启动该集合
     *
     * @param list 任务集合
     * @return 当前队列集合
     */
    public DownloadQueueSet setTaskListParallel(List<DownloadTask> list) {
        this.serial = false;
        // toArray fills this exact-size array, so later changes to the list are not seen by the
        // queue.
        this.tasks = new DownloadTask[list.size()];
        list.toArray(tasks);
        return this;
    }

    /**
     * 重置所有任务后启动队列集合
     */
    public void resetAndStart() {
        for (DownloadTask task : tasks) {
            // Every task is reset before any setting is applied, so the applied values are the
            // last ones written.
            task.reset();
        }

        this.applySettingsAndStart();
    }

    /**
     * 根据传入的 {@code list} 构建串行队列，满足当前的任务。
     * 再调用 {@link #applySettingsAndStart()} 启动该集合
     *
     * @param list 任务集合
     * @return 当前队列集合
     */
    public DownloadQueueSet setTaskListSerial(List<DownloadTask> list) {
        this.serial = true;
        this.tasks = new DownloadTask[list.size()];
        list.toArray(tasks);
        return this;
    }
}
