package com.xiang.yun.major.adcore;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AppSdk;
import unnamed.ConfigHolder;

/** Starts the ad layer as AppInitializer does and puts position configs where the program holds them. */
public final class AdTestSupport {
    private AdTestSupport() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AppSdk.initApp(app, new AdConfig.Builder().setUserId("u1").build());
        ConfigHolder.clearMemory();
        return app;
    }

    public static PositionConfigBean.PositionConfigItem source(String platform, int adType, String slot, double ecpm, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(platform);
        item.setAdType(adType);
        item.setAdId(slot);
        item.setEcpmPrice(ecpm);
        item.setPriority(priority);
        return item;
    }

    public static PositionConfigBean position(String pos, double floor, PositionConfigBean.PositionConfigItem... items) {
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdPosId(pos);
        bean.setFloorPrice(floor);
        List<PositionConfigBean.PositionConfigItem> list = new ArrayList<>();
        for (PositionConfigBean.PositionConfigItem item : items) {
            list.add(item);
        }
        bean.setAdConfig(list);
        ConfigHolder.savePositionConfig(bean);
        return bean;
    }
}
