package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.xiang.yun.common.base.services.IModuleSceneAdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdConfig;
import unnamed.AppSdk;
import unnamed.ModuleManager;
import unnamed.StatisticsDelegate;

/** The ad module's service, as ModuleManager hands it to the network and statistics layers. */
@RunWith(RobolectricTestRunner.class)
public class SceneAdServiceTest {
    public static class Stats implements StatisticsDelegate {
    }

    @Test
    public void answersFromTheConfigAppSdkWasStartedWith() {
        AppSdk.initApp(RuntimeEnvironment.getApplication(),
                new AdConfig.Builder().setStatisticsClass(Stats.class).setQuietMode(true).build());
        IModuleSceneAdService service = ModuleManager.getService(IModuleSceneAdService.class);
        assertFalse(service.isSceneAdParamEmpty());
        assertEquals(Stats.class, service.getThirdPartyStatisticsClass());
        assertEquals(true, service.isDisableAndroidId());
    }
}
