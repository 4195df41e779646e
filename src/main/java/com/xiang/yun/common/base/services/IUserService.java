/*
 * ARouter provider contract for account calls. Both sign-in calls answer asynchronously through
 * Volley's pair of listeners, one for the returned user and one for the error.
 */
package com.xiang.yun.common.base.services;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.volley.Response;
import com.xiang.yun.common.base.beans.wx.WxLoginResult;
import com.xiang.yun.common.base.beans.wx.WxUserLoginResult;

/**
 * The account module's service (reached through ModuleManager): binds a WeChat sign-in to the app's
 * user and signs the device's user in.
 */
public interface IUserService extends IProvider {

    /**
     * The sign-in result passed in supplies the ids and profile to be bound.
     */
    void bindWeChatInfoToAccount(WxLoginResult result, Response.Listener<WxUserLoginResult> listener,
                                 Response.ErrorListener errorListener);

    void loginByAdHead(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener);

    void saveUserSecondAttributionTime(long time);
}
