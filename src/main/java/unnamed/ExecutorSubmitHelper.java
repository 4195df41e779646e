package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ExecutorSubmitHelper {

    public static Future submitRunnableWithResult(TaskExecutor2 executor, Runnable task, Object resultToReturn) {
        return executor.submitRunnableTaskWithResult(task, resultToReturn);
    }

    public static Future submitRunnable(TaskExecutor2 executor, Runnable task) {
        return executor.submitRunnableTask(task);
    }

    public static Future submitCallable(TaskExecutor2 executor, Callable task) {
        return executor.submitCallableTask(task);
    }

}
