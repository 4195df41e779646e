/*
 * Static wrappers that pass tasks to an ExecutorService and return its Future; the form taking a
 * result makes the Future yield that value once the Runnable completes.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ExecutorSubmitHelper {

    public static Future submitRunnableWithResult(ExecutorService executor, Runnable task, Object resultToReturn) {
        return executor.submit(task, resultToReturn);
    }

    public static Future submitRunnable(ExecutorService executor, Runnable task) {
        return executor.submit(task);
    }

    public static Future submitCallable(ExecutorService executor, Callable task) {
        return executor.submit(task);
    }

}
