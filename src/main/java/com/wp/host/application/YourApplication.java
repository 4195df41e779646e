package com.wp.host.application;

import android.app.Application;

import unnamed.ARouterInitializer;
import unnamed.ActivityLifecycleTracker2;

public class YourApplication extends Application {
    private static YourApplication instance;

    public static YourApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new ARouterInitializer(this).onInit();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker2(null));
    }
}
