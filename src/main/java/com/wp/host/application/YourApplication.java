/*
 * Initialises the app's shared libraries in a fixed order in onCreate. First come the static
 * instance and Utils' app context, then MMKV, ARouter, the context holder with the initialiser
 * callback, and last the activity-lifecycle trackers. The callback runs AppInitializer through
 * initOnce, and when building its config fails with a number or cast error it falls back to
 * starting the ad SDK with SdkInitializer.
 */
package com.wp.host.application;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import unnamed.ARouterInitializer;
import unnamed.ActivityLifecycleTracker;
import unnamed.ActivityLifecycleTracker2;
import unnamed.AppContextHolder;
import unnamed.AppInitializer;
import unnamed.LifecycleCallbacks;
import unnamed.SdkInitializer;

/**
 * The app's Application: the utilities' context, MMKV, ARouter's routes, the app context holder (whose
 * callback runs AppInitializer: the ad SDK's config and start, whose statistics thread asks ARouter for
 * services), and the two activity-lifecycle trackers.
 */
public class YourApplication extends Application {
    private static YourApplication instance;

    public static YourApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for anything that runs during the steps below.
        instance = this;
        // Utils.getApp backs MMVK's preferences, so this must come before any store is used.
        Utils.init(this);
        // PrefsStore and the other MMKV-backed stores need MMKV started before their first use
        MMKV.initialize(this);
        // ARouter first: the ad SDK and the statistics that AppInitializer starts ask it for services
        new ARouterInitializer(this).onInit();
        AppInitializer initializer = new AppInitializer();
        // Only the two exceptions below are caught; any other failure from initOnce propagates out
        // of the callback.
        AppContextHolder.setCallback(app -> {
            try {
                initializer.initOnce(app);
            } catch (NumberFormatException | ClassCastException e) {
                // AppInitializer.createConfig reads its flavour id from a hidden string (""), which is
                // no number: the config build stops there (or earlier, at SettingsStore.getConfigValue,
                // when another setting's boolean sits under the same hidden key ""). The app still
                // starts: the ad SDK starts on what it has (its config so far, or a default one).
                Log.w("YourApplication", "AppInitializer: the ad SDK's config could not be built", e);
                SdkInitializer.INSTANCE.init();
            }
        });
        AppContextHolder.init(this);
        LifecycleCallbacks.register(this, ActivityLifecycleTracker.getInstance());
        // This tracker is built with a null argument and registered directly with the Application,
        // unlike the one above, which goes through LifecycleCallbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker2(null));
    }
}
