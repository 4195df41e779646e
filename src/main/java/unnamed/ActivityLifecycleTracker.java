/*
 * Watches activity starts and stops and opens a route when a tracked activity starts again. A stop
 * of any activity outside the excluded set clears inBackground and records the stop time. The next
 * start of such an activity then opens a route through ARouter, as long as inBackground is still
 * false and NavigationGuard is not active. setPendingIntent queues an Intent that the next
 * activity start launches in its own place, if SettingsStore allows refresh. One shared instance
 * comes from getInstance.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wp.host.module.launch.LaunchActivity;
import com.wp.host.module.launch.LaunchAdActivity;
import com.wp.host.module.main.MainActivity;

/**
 * 页面监听器
 */
public class ActivityLifecycleTracker implements LifecycleCallbacks.ActivityCallback {
    private static final int DELAY_MS = 10000;
    private static final String TAG = "";
    private long lastStopTime;
    private boolean inBackground;
    private Intent pendingIntent;
    private boolean pendingNavigation = false;
    private static ActivityLifecycleTracker instance;
    private boolean userPresent;

    private ActivityLifecycleTracker() {
    }

    /**
     * Creates the shared instance on first call; the second null check inside the lock stops a
     * thread that waited on the lock from replacing an instance another thread just made.
     */
    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Excluded activities are the two launch screens and any activity whose local class name
     * contains one of a fixed set of fragments; they never open the route and never count as a
     * stop.
     */
    private boolean isExcludedActivity(Activity activity) {
        if (activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity instanceof LaunchActivity || activity instanceof LaunchAdActivity || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode("")) || activity.getLocalClassName().contains(StringDecoder.decode(""))) {
            String msg = StringDecoder.decode("") + activity.getClass().getSimpleName();
            return true;
        }
        return false;
    }


    public void markInBackground() {
        this.inBackground = true;
    }


    @Override
    public void onActivityStarted(Activity activity) {
        String msg = StringDecoder.decode("");
        String msg2 = StringDecoder.decode("") + activity.getLocalClassName();
        // The flag is cleared before launching, so the queued Intent is sent at most once, and the
        // current activity finishes so the new one replaces it. With refresh disabled, the Intent
        // stays queued for a later start.
        if (pendingNavigation && SettingsStore.getRefreshEnabled()) {
            pendingNavigation = false;
            activity.startActivity(pendingIntent);
            activity.finish();
        }
        // inBackground is true only from markInBackground until the next non-excluded stop. While
        // it is set, or for an excluded activity, no route opens; reaching MainActivity in that
        // case zeroes lastStopTime.
        if (!this.inBackground && !isExcludedActivity(activity)) {
            String msg3 = StringDecoder.decode("");
            if (!NavigationGuard.isActive()) {
                ARouter.getInstance().build(StringDecoder.decode("")).navigation();
            }
        } else {
            // 进入首页清零计时器
            if (activity instanceof MainActivity) {
                this.lastStopTime = 0;
            }
        }
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        String msg = StringDecoder.decode("");
        String msg2 = StringDecoder.decode("");
    }

    public void resetTimer() {
        this.lastStopTime = 0;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isExcludedActivity(activity)) return;
        // Clearing inBackground here means the next start of a non-excluded activity opens the
        // route, unless markInBackground runs before it.
        this.inBackground = false;
        this.lastStopTime = System.currentTimeMillis();
        String msg2 = StringDecoder.decode("") + this.lastStopTime;
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }


    public void markUserPresent() {
        this.userPresent = true;
    }

    /**
     * Queues the Intent for the next onActivityStarted; a second call before then replaces the
     * earlier Intent.
     */
    public void setPendingIntent(Intent intent) {
        this.pendingIntent = intent;
        this.pendingNavigation = true;
    }
}
