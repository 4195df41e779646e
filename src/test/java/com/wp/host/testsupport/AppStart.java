/*
 * Puts a sandbox that already ran the app back into a new process's state for the SDK start. It
 * sets the device id, clears AppSdk's flag and LoginManager's singleton, then runs the user
 * service's init and the SDK init again.
 */
package com.wp.host.testsupport;

import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.xiang.yun.common.base.services.IUserService;

import org.robolectric.util.ReflectionHelpers;

import unnamed.AppSdk;
import unnamed.ConfigManager;
import unnamed.LoginManager;
import unnamed.ModuleManager;
import unnamed.SdkInitializer;

/**
 * The app's start as a new process runs it, for a test in a sandbox that started the app before (its
 * statics stay): the SDK start that the Application runs, whose sign-in goes out once the main thread runs.
 */
public final class AppStart {

    private AppStart() {
    }

    /**
     * Starts the SDK again, with the sign-in's state as a new process has it, on a device with the given
     * Android id (a phone has one; Robolectric's device has none, as with null).
     */
    public static void run(String androidId) {
        Settings.Secure.putString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // These are cleared before the inits below, so those inits start over instead of finding
        // the earlier run's state.
        ReflectionHelpers.setStaticField(AppSdk.class, "initialized", false);
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        ConfigManager.getInstance().setState(false, false);
        ModuleManager.getService(IUserService.class).init(Utils.getApp());
        SdkInitializer.INSTANCE.init();
    }
}
