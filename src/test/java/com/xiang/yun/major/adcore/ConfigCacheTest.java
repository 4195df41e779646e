package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.AdConfig;
import unnamed.AdSourceConfigCache;
import unnamed.AppSdk;
import unnamed.ConfigHolder;

/** The config the program holds: cached across a restart, and the platforms' ids kept by AdSourceConfigCache. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    @Test
    public void theCachedConfigServesTheNextLaunch() {
        AdTestSupport.start("BaiDu");
        AdTestSupport.position("cached-pos", 0, AdTestSupport.source("BaiDu", 5, "bd-cached", 10, 1));
        ConfigHolder.saveAdSourceConfigs(Collections.singletonMap("BAIDU", new AdSourceIDConfig("BaiDu", "app-1", null, null)));

        ConfigHolder.clearMemory();
        AppSdk.initApp(RuntimeEnvironment.getApplication(), new AdConfig.Builder().build());
        assertEquals("app-1", AdSourceConfigCache.getInstance().getConfig("BAIDU").appId);
        assertTrue(ConfigHolder.getPositionConfig("cached-pos").isConfigFromCache());

        XYAdHandler handler = new XYAdHandler(RuntimeEnvironment.getApplication(), new XYAdRequest("cached-pos"));
        handler.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bd-cached", handler.oooOoo00());
    }
}
