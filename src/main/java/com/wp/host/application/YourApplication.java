package com.wp.host.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import unnamed.ARouterInitializer;
import unnamed.ActivityLifecycleTracker;
import unnamed.ActivityLifecycleTracker2;
import unnamed.AppContextHolder;
import unnamed.LifecycleCallbacks;
import unnamed.SdkInitializer;

/**
 * The app's Application: the utilities' context, the app context holder, ARouter's routes, the
 * ad SDK, and the two activity-lifecycle trackers.
 */
public class YourApplication extends Application {
    private static YourApplication instance;

    public static YourApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        AppContextHolder.init(this);
        new ARouterInitializer(this).onInit();
        // AppInitializer (the ad SDK's config) is not in the build yet: the SDK starts with its default config
        SdkInitializer.INSTANCE.init();
        LifecycleCallbacks.register(this, ActivityLifecycleTracker.getInstance());
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker2(null));
    }
}
