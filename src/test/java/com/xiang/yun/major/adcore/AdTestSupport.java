/*
 * Sets up the ad layer for Robolectric tests and feeds it position configs without any server.
 * start clears the process-wide platform manager, initialises the app, clears ConfigHolder's
 * memory, saves one id config per named platform and then has the platform manager start those
 * platforms. Because the clearing comes after initApp, anything initApp left in ConfigHolder is
 * dropped before the test's own ids are saved. source and position build configs, and position
 * puts each one into ConfigHolder's position map under its id, where a later load of that id finds
 * it.
 */
package com.xiang.yun.major.adcore;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdConfig;
import unnamed.AdPlatformManager;
import unnamed.AdSourceConfigCache;
import unnamed.AppSdk;
import unnamed.ConfigHolder;

/**
 * Starts the ad layer as AppInitializer does, registers the named platforms as the ad server's global
 * config does (AdConfigManager: their app ids held, then AdPlatformManager.initConfiguredPlatforms),
 * and puts position configs where the program holds them (ConfigHolder's memory, as a server's
 * answer would leave them: the program has no request for them).
 */
public final class AdTestSupport {
    private AdTestSupport() {
    }

    /**
     * Saves ids keyed by the upper-cased name, with the lower-cased name plus "-app" as the app
     * id. For example, "SCRIPTED" is saved under the key "SCRIPTED" with the app id
     * "scripted-app". With no names an empty map is saved. The cache is reset after the save and
     * before the platforms start.
     */
    public static Application start(String... platforms) {
        Application app = RuntimeEnvironment.getApplication();
        forgetPlatforms();
        AppSdk.initApp(app, new AdConfig.Builder().setUserId("u1").build());
        forgetHeldConfig();
        Map<String, AdSourceIDConfig> ids = new HashMap<>();
        for (String platform : platforms) {
            ids.put(platform.toUpperCase(), new AdSourceIDConfig(platform, platform.toLowerCase() + "-app", null, null));
        }
        ConfigHolder.saveAdSourceConfigs(ids);
        AdSourceConfigCache.reset();
        AdPlatformManager.get().initConfiguredPlatforms();
        return app;
    }

    /**
     * AdPlatformManager is one per process and outlives a test's Application: without this a test
     * would find the platforms an earlier test registered (and started with its Application).
     */
    private static void forgetPlatforms() {
        try {
            // The static field must be named "instance". If the lookup or the write fails, an
            // AssertionError is thrown, so the test fails at setup instead of running against
            // another test's platforms.
            Field instance = AdPlatformManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** ConfigHolder's memory is one per process too and outlives a test's Application. */
    public static void forgetHeldConfig() {
        // The position map is emptied in place and not set to null, because position() puts into
        // that same map. A null map would make every later position() call throw.
        heldPositions().clear();
        for (String field : new String[]{"adSourceConfigs", "dailyTimer", "strategyData"}) {
            ReflectionHelpers.setStaticField(ConfigHolder.class, field, null);
        }
    }

    private static Map<String, PositionConfigBean> heldPositions() {
        // Returns ConfigHolder's own map, not a copy, so puts and clears act directly on what a
        // load reads.
        return ReflectionHelpers.getStaticField(ConfigHolder.class, "positions");
    }

    /**
     * Priority is the field the chain groups on, so equal values share one level. The ecpm is the
     * field ranking and floor checks compare.
     */
    public static PositionConfigBean.PositionConfigItem source(String platform, int adType, String slot, double ecpm, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(platform);
        item.setAdType(adType);
        item.setAdId(slot);
        item.setEcpmPrice(ecpm);
        item.setPriority(priority);
        return item;
    }

    /**
     * A second call with the same id replaces the earlier config, so a test can redefine a
     * position between loads. The returned bean is the object held in the map, so setters called
     * on it afterwards change what the next load sees.
     */
    public static PositionConfigBean position(String pos, double floor, PositionConfigBean.PositionConfigItem... items) {
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdPosId(pos);
        bean.setFloorPrice(floor);
        List<PositionConfigBean.PositionConfigItem> list = new ArrayList<>();
        for (PositionConfigBean.PositionConfigItem item : items) {
            list.add(item);
        }
        bean.setAdConfig(list);
        heldPositions().put(pos, bean);
        return bean;
    }
}
