/*
 * Runs submitted jobs asynchronously on one process-wide cached thread pool, reached through a
 * holder-class singleton.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once and
         * thread-safely.
         */
        private static final TaskExecutor INSTANCE = new TaskExecutor();

        private InstanceHolder() {}

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A cached pool reuses idle threads and starts new ones when none are free.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {}

    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void post(Runnable job) {
        getInstance().execute(job);
    }

    public void execute(Runnable job) {
        executor.execute(job);
    }
}
