package com.wp.host.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.wp.host.module.launch.LaunchActivity;
import com.wp.host.module.launch.LaunchAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.AppSdk;

@RunWith(RobolectricTestRunner.class)
public class YourApplicationTest {

    @Test
    public void startsFromTheManifestWithItsInitParts() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, YourApplication.getInstance());
        assertSame(app, AppContextHolder.getContext());
        assertTrue(AppSdk.isInitialized());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void arouterResolvesTheGeneratedRoutes() {
        Postcard postcard = ARouter.getInstance().build("/launch/LaunchAdActivity");
        LogisticsCenter.completion(postcard);
        assertEquals(LaunchAdActivity.class, postcard.getDestination());
    }
}
