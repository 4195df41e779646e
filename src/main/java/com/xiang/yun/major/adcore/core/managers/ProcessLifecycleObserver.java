/*
 * Tracks whether any of the application's activities are started and tells registered callbacks
 * when that changes. A single shared instance is created lazily and registers itself for activity
 * lifecycle events before it is published. Only the start and stop events matter: they move the
 * started-activity count, and the crossings between zero and one trigger notifyState. Callbacks
 * can be added and removed on any thread while notifications are running.
 */
package com.xiang.yun.major.adcore.core.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppSdk;
import unnamed.ProcessStateCallback;

/**
 * Tells its callbacks when the app comes to the foreground (its first activity starts) or goes to the
 * background (its last started activity stops). It watches the application's activities from its first use.
 */
public class ProcessLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built observer.
     */
    private static volatile ProcessLifecycleObserver instance;

    private final List<ProcessStateCallback> callbacks = new CopyOnWriteArrayList<>();
    private int started;

    public static ProcessLifecycleObserver getInstance() {
        if (instance == null) {
            synchronized (ProcessLifecycleObserver.class) {
                if (instance == null) {
                    ProcessLifecycleObserver observer = new ProcessLifecycleObserver();
                    Context context = AppSdk.getApplicationContext();
                    // If the context is not an Application, nothing is registered, so the count
                    // stays 0 and isForeground always returns false.
                    if (context instanceof Application) {
                        ((Application) context).registerActivityLifecycleCallbacks(observer);
                    }
                    // The instance is published only after registration, so any caller that sees
                    // it is already receiving events.
                    instance = observer;
                }
            }
        }
        return instance;
    }

    public void addStateCallback(ProcessStateCallback callback) {
        // Skipping duplicates means each callback is told about a change only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeStateCallback(ProcessStateCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isForeground() {
        return started > 0;
    }

    private void notifyState(boolean foreground) {
        for (ProcessStateCallback callback : callbacks) {
            callback.onForegroundChanged(foreground);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This compares the old value, so only the 0 to 1 step notifies true; for example, a
        // second start (1 to 2) is silent.
        if (started++ == 0) {
            notifyState(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero if a stop arrives without a matching
        // start. Only the 1 to 0 step notifies false.
        if (started > 0 && --started == 0) {
            notifyState(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
