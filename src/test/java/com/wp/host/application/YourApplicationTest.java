package com.wp.host.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.wp.host.module.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import unnamed.AppContextHolder;
import unnamed.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class YourApplicationTest {

    @Test
    public void startsFromTheManifestWithItsInitParts() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, YourApplication.getInstance());
        assertSame(app, AppContextHolder.getContext());
        // AppInitializer ran from AppContextHolder's callback: its config build got as far as the
        // hidden flavour id (see YourApplication)
        ShadowLog.LogItem init = ShadowLog.getLogsForTag("YourApplication").get(0);
        assertTrue(init.throwable instanceof NumberFormatException);
        assertTrue(Arrays.stream(init.throwable.getStackTrace()).anyMatch(e ->
                e.getClassName().equals(AppInitializer.class.getName()) && e.getMethodName().equals("createConfig")));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
    }
}
