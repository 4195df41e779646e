package com.wp.host.application;

import android.app.Application;

import unnamed.ARouterInitializer;
import unnamed.ActivityLifecycleTracker2;
import unnamed.AppContextHolder;

public class YourApplication extends Application {
    private static YourApplication instance;

    public static YourApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.init(this);
        new ARouterInitializer(this).onInit();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker2(null));
    }
}
