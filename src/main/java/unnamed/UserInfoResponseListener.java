/*
 * Handles a successful secondary user-info response: it parses the reply as ResultData with count
 * 200, records a login event, then loads the remote config. A non-empty config key forces
 * loginSuccess true. The data then goes through the configured login handler by way of
 * UserInfoCallback, or straight to LoginManager with no override.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

public class UserInfoResponseListener implements Response.Listener<JSONObject> {

    public final LoginManager manager;

    public UserInfoResponseListener(LoginManager manager) {
        this.manager = manager;
    }

    private void onUserInfoLoaded(ResultData userInfo, String key) {
        if (!TextUtils.isEmpty(key)) {
            userInfo.loginSuccess = true;
        }

        if (AppSdk.getConfig().getLoginHandler() != null) {
            UserInfoCallback callback = new UserInfoCallback(this, userInfo);
            AppSdk.getConfig().getLoginHandler().process(userInfo, callback);
        } else {
            LoginManager.applyCachedUserInfoStatic(manager, userInfo, null);
        }
    }

    @Override
    public void onResponse(JSONObject obj) {
        StringDecoder.decode("");
        String responseMsg = StringDecoder.decode("") + obj;

        // The same object is captured by the config-loader lambda, changed there and then handed
        // on, so every later step sees those changes.
        final ResultData userInfo = ResponseParser.parseUserInfo(obj);
        userInfo.count = 200;

        String token = userInfo.token;
        boolean loginSuccess = userInfo.loginSuccess;
        LoginManager.reportLoginEventStatic(manager, StringDecoder.decode(""), token, loginSuccess,
                userInfo.statusCode, userInfo.loggedIn);

        RemoteConfigLoader.getInstance().load(AppSdk.getApplicationContext().getApplicationContext(),
                key -> onUserInfoLoaded(userInfo, key));
    }
}
