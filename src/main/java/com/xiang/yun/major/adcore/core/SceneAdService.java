/*
 * Answers the ad module's service interface by reading AppSdk on every call, so each answer
 * follows whatever config AppSdk holds at that moment. A missing config makes the quiet and test
 * checks false, the statistics class null and isSceneAdParamEmpty true. init does nothing, and
 * errors are passed on as an event.
 */
package com.xiang.yun.major.adcore.core;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xiang.yun.common.base.services.IModuleSceneAdService;

import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.ApiCreator;
import unnamed.AppConfigHolder;
import unnamed.AppSdk;
import unnamed.StatisticsDelegate;

/**
 * The ad module's service, as the network and statistics layers reach it through ModuleManager
 * (ARouter): answers from the AdConfig that AppSdk was started with.
 */
@Route(path = "/adcore/service/sceneAd")
public class SceneAdService implements IModuleSceneAdService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void trackError(JSONObject error) {
        // Passes the given JSON as the body of an event with the fixed name "ad_error".
        AppSdk.reportEvent("ad_error", error);
    }

    /** In quiet mode the SDK reads no device ids. */
    @Override
    public boolean isDisableAndroidId() {
        AdConfig config = AppSdk.getConfig();
        // A missing config counts as not quiet.
        return config != null && config.isQuietMode();
    }

    /** Whether the ad SDK has not been given its config yet. */
    @Override
    public boolean isSceneAdParamEmpty() {
        return AppSdk.getConfig() == null;
    }

    @Override
    public Class<? extends StatisticsDelegate> getThirdPartyStatisticsClass() {
        AdConfig config = AppSdk.getConfig();
        return config == null ? null : config.getStatisticsClass();
    }

    @Override
    public int getNetMode() {
        // Read from AppConfigHolder, so it does not depend on AdConfig having been set.
        return AppConfigHolder.getInstance().getNetMode();
    }

    @Override
    public JSONObject getRequestHeader() {
        // Builds a new header object on every call from the application context.
        return ApiCreator.create(AppSdk.getApplicationContext());
    }

    @Override
    public boolean isTest() {
        AdConfig config = AppSdk.getConfig();
        return config != null && config.isTestMode();
    }
}
