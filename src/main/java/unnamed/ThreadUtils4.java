package unnamed;

import android.os.Looper;

/**
 * 线程工具类
 */
public final class ThreadUtils4 {

    /**
     * 判断当前是否在主线程
     *
     * @return 如果在主线程返回 true，否则返回 false
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
