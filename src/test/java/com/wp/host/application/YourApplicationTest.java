/*
 * Checks that the manifest's Application starts as it does on a phone. It must become the app
 * instance and AppContextHolder's context, ARouter must answer for the ad service before
 * AppInitializer runs, the config build must be reached, and the launcher intent must point at
 * LaunchActivity. The shadow catches AppContextHolder.init during start-up, records the service
 * and then hands over to the real init.
 */
package com.wp.host.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;

import com.wp.host.module.launch.LaunchActivity;
import com.wp.host.module.launch.LaunchAdActivity;
import com.xiang.yun.common.base.services.IModuleSceneAdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Arrays;

import unnamed.AppContextHolder;
import unnamed.AppInitializer;
import unnamed.ModuleManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = YourApplicationTest.ShadowAppContextHolder.class)
public class YourApplicationTest {

    /** Notes what ARouter answers for the ad SDK's service when the Application starts AppInitializer. */
    @Implements(value = AppContextHolder.class, isInAndroidSdk = false)
    public static class ShadowAppContextHolder {
        /**
         * Written by the shadow's init during the Application's start-up and read by the test. It
         * stays null if that init never ran or the lookup answered null.
         */
        static IModuleSceneAdService sceneAdService;

        @Implementation
        protected static void init(Application application) {
            // The lookup comes before the real init, so it shows what was registered just as
            // AppInitializer is about to start.
            sceneAdService = ModuleManager.getService(IModuleSceneAdService.class);
            // @Direct calls the real AppContextHolder.init rather than this shadow, so the app's
            // start-up goes on unchanged and the call does not recurse.
            reflector(AppContextHolderReflector.class).init(application);
        }
    }

    /**
     * A reflector interface that reaches AppContextHolder's own static init past the shadow.
     */
    @ForType(AppContextHolder.class)
    interface AppContextHolderReflector {
        @Static
        @Direct
        void init(Application application);
    }

    @Test
    public void startsFromTheManifestWithItsInitParts() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, YourApplication.getInstance());
        assertSame(app, AppContextHolder.getContext());
        // ARouter was up before AppInitializer started the ad SDK and the statistics, whose thread
        // asks it for this service
        assertNotNull(ShadowAppContextHolder.sceneAdService);
        // AppInitializer ran from AppContextHolder's callback: its config build got as far as the
        // hidden flavour id (see YourApplication)
        ShadowLog.LogItem init = ShadowLog.getLogsForTag("YourApplication").get(0);
        // The first log item under the tag must carry the exception. get(0) throws if nothing was
        // logged under the tag.
        assertTrue(init.throwable instanceof NumberFormatException);
        assertTrue(Arrays.stream(init.throwable.getStackTrace()).anyMatch(e ->
                e.getClassName().equals(AppInitializer.class.getName()) && e.getMethodName().equals("createConfig")));
        // Resolves the manifest's MAIN/LAUNCHER activity. A null answer would make the next line
        // fail with a NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
    }
}
