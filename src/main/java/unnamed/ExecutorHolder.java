package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 静态的线程池执行对象
 */
public abstract class ExecutorHolder {

  //后台线程池(backgroundExecutor)：最多 3 个线程，队列满后丢弃新任务
  public static final ThreadPoolExecutor backgroundExecutor =
      new ThreadPoolExecutor(
          0, 3,
          60L, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(2048),
          new ThreadPoolExecutor.DiscardPolicy()
      );

}
