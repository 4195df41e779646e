/*
 * ARouter provider contract through which other layers ask the ad module for its settings, its
 * request header and its statistics class, and through which they report errors back to it.
 */
package com.xiang.yun.common.base.services;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

import unnamed.StatisticsDelegate;

/**
 * The ad module's service as the network and statistics layers reach it (through ModuleManager).
 */
public interface IModuleSceneAdService extends IProvider {

    /** Records a failure (e.g. an answer that could not be decrypted). */
    void trackError(JSONObject error);

    boolean isDisableAndroidId();

    boolean isSceneAdParamEmpty();

    Class<? extends StatisticsDelegate> getThirdPartyStatisticsClass();

    /** The app's net mode (see ConfigHelper.setMode). */
    int getNetMode();

    /** The common header that the ad SDK's requests carry. */
    JSONObject getRequestHeader();

    /** Whether the ad SDK runs against its test server. */
    boolean isTest();
}
