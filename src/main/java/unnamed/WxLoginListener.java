/*
 * An interface with no default methods, so an implementer must supply all three callbacks, even
 * for steps it ignores.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.xiang.yun.common.base.beans.wx.WxLoginResult;
import com.xiang.yun.common.base.beans.wx.WxUserLoginResult;

/**
 * Hears a WeChat sign-in: WeChat's own answer, the sign-in's result and the app user it gave.
 */
public interface WxLoginListener {

    void onLoginResult(WxLoginResult result);

    void onResp(BaseResp resp);

    void onUserLoginResult(WxUserLoginResult result);
}
