/*
 * An adapter registered with the Application that forwards only the started, paused, stopped and
 * destroyed events to one ActivityCallback, ignoring the created, resumed and save-instance
 * events.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands the Application's activity lifecycle events on to an {@link ActivityCallback}.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The four events an owner must handle; the Activity passed is the one whose state changed.
     */
    public interface ActivityCallback {
        void onActivityStarted(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    private final ActivityCallback callback;

    public LifecycleCallbacks(ActivityCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call registers a new adapter, so registering the same callback twice delivers every
     * event twice.
     */
    public static void register(Application application, ActivityCallback callback) {
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(callback));
    }

    /**
     * Empty: ActivityCallback has no method for creation, so nothing is forwarded.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        callback.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callback.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        callback.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        callback.onActivityDestroyed(activity);
    }
}
