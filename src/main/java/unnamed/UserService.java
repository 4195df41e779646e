/*
 * Routes the account service's calls to one WxUserLoginManager: WeChat binding, device sign-in and
 * the attribution time all go through it. The manager is created in init, so init must run before
 * any other method, or those calls fail on a null manager.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.Response;
import com.xiang.yun.common.base.beans.wx.WxLoginResult;
import com.xiang.yun.common.base.beans.wx.WxUserLoginResult;
import com.xiang.yun.common.base.services.IUserService;

/**
 * The account module's service (ARouter provider, found through ModuleManager): the app's user as
 * WxUserLoginManager keeps it.
 */
@Route(path = "/account/service/user")
public class UserService implements IUserService {

    private WxUserLoginManager manager;

    @Override
    public void init(Context context) {
        // The application context is passed instead of the caller's, so the manager never holds an
        // activity or service context.
        manager = new WxUserLoginManager(context.getApplicationContext());
    }

    /** Binds the WeChat sign-in to the app's user. */
    @Override
    public void bindWeChatInfoToAccount(WxLoginResult result, Response.Listener<WxUserLoginResult> listener,
                                        Response.ErrorListener errorListener) {
        manager.loginWithWxResult(result, listener, errorListener);
    }

    /** Signs the device's user in (from the cache when fresh, else through the server). */
    @Override
    public void loginByAdHead(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener) {
        manager.getUser(listener, errorListener);
    }

    @Override
    public void saveUserSecondAttributionTime(long time) {
        // The attribution time goes to the manager unchanged as its sync time.
        manager.setSyncTime(time);
    }
}
