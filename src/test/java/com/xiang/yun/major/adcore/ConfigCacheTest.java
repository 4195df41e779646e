/*
 * Checks that platform ids saved through ConfigHolder outlive ConfigHolder's memory: after that
 * memory is cleared, a fresh initApp makes AdSourceConfigCache return the saved app id.
 */
package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;

import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.AdConfig;
import unnamed.AdSourceConfigCache;
import unnamed.AppSdk;
import unnamed.ConfigHolder;

/** The config the program holds: the platforms' ids cached across a restart, kept by AdSourceConfigCache. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    @Test
    public void theCachedPlatformIdsServeTheNextLaunch() {
        AdTestSupport.start("BaiDu");
        // The key is upper case and the app id "app-1" differs from the "-app" id start gave, so
        // only this save can produce it.
        ConfigHolder.saveAdSourceConfigs(Collections.singletonMap("BAIDU", new AdSourceIDConfig("BaiDu", "app-1", null, null)));

        // Clearing memory and running initApp again plays the part of a restart. The id below must
        // then come from the cached copy.
        AdTestSupport.forgetHeldConfig();
        AppSdk.initApp(RuntimeEnvironment.getApplication(), new AdConfig.Builder().build());
        assertEquals("app-1", AdSourceConfigCache.getInstance().getConfig("BAIDU").appId);
    }
}
