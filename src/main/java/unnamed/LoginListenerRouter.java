/*
 * Routes a WeChat login outcome to groups of WxLoginListener callbacks, binding the WeChat info to
 * the user account first when needed. Both nested listeners follow the same path. A null or failed
 * result, or one whose account was bound before, is dispatched at once; otherwise
 * IUserService.bindWeChatInfoToAccount runs, and its success or error callback dispatches the
 * outcome. A dispatch notifies every non-null listener in the list and then empties that list, so
 * each registered group receives one login result. The bind-aware variant also notifies a separate
 * primary listener, which is never cleared.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.xiang.yun.common.base.beans.wx.WxLoginResult;
import com.xiang.yun.common.base.beans.wx.WxUserLoginResult;
import com.xiang.yun.common.base.net.StarbabaServerError;
import com.xiang.yun.common.base.services.IUserService;

import java.util.List;

public class LoginListenerRouter {

    private final WxLoginListener broadcastListener;
    private final WxLoginListener bindListener;

    /**
     * Both listeners are built once and keep the given lists by reference, so each dispatch
     * empties the caller's own list object.
     */
    public LoginListenerRouter(List<WxLoginListener> bindListeners,
                               List<WxLoginListener> broadcastListeners,
                               WxLoginListener primaryListener) {
        broadcastListener = new BroadcastLoginListener(broadcastListeners);
        bindListener = new BindAwareLoginListener(primaryListener, bindListeners);
    }

    /**
     * Type 1 selects the broadcast listener and type 2 the bind-aware one; any other value, such
     * as 0 or 3, also falls back to the broadcast listener.
     */
    public WxLoginListener getListener(int type) {
        if (type == 1) {
            return broadcastListener;
        }
        if (type == 2) {
            return bindListener;
        }
        return broadcastListener;
    }

    public static final class BindAwareLoginListener implements WxLoginListener {

        private final List<WxLoginListener> listeners;
        private WxLoginListener primaryListener;

        public BindAwareLoginListener(WxLoginListener primaryListener,
                                      List<WxLoginListener> listeners) {
            this.listeners = listeners;
            this.primaryListener = primaryListener;
        }

        @Override
        public void onLoginResult(WxLoginResult result) {
            // A null result is replaced by a failure result with code -1 and a decoded message, so
            // listeners never receive null; a non-null failed result passes through unchanged.
            if (result == null || !result.isSuccess()) {
                if (null == result) {
                    result = new WxLoginResult();
                    result.setResultCode(-1);
                    result.setErrMsg(StringDecoder.decode(""));
                }
                dispatchResult(result);
                return;
            }
            // An account that was already bound skips the bind request and goes straight to the
            // listeners.
            if (result.isHasBindBefore()) {
                dispatchResult(result);
                return;
            }
            // The parameter was reassigned above, so it is not effectively final; the lambda needs
            // this final copy to capture it.
            final WxLoginResult finalResult = result;
            // In this branch listeners are notified only through onBindSuccess or onBindError, and
            // on success they get the original WeChat result.
            ModuleManager.getService(IUserService.class)
                    .bindWeChatInfoToAccount(result,
                            userResult -> onBindSuccess(finalResult, userResult),
                            this::onBindError);
        }

        @Override
        public void onResp(BaseResp resp) {
            if (primaryListener != null) {
                primaryListener.onResp(resp);
            }
            for (WxLoginListener listener : listeners) {
                if (listener != null) {
                    listener.onResp(resp);
                }
            }
        }

        @Override
        public void onUserLoginResult(WxUserLoginResult result) {
            // no-op
        }

        /**
         * The original WeChat login result is dispatched, not the user result returned by the bind
         * call.
         */
        private void onBindSuccess(WxLoginResult result, WxUserLoginResult userResult) {
            String logPrefix = StringDecoder.decode("") + userResult;
            dispatchResult(result);
        }

        /**
         * For a StarbabaServerError, the server's own code is used, so a code of 401 becomes
         * result code 401; any other VolleyError becomes -1. In both cases the message is taken
         * from the error.
         */
        private void onBindError(VolleyError error) {
            WxLoginResult result = new WxLoginResult();
            if (error instanceof StarbabaServerError) {
                int errorCode = ((StarbabaServerError) error).getErrorCode();
                result.setResultCode(errorCode);
            } else {
                result.setResultCode(-1);
            }
            result.setErrMsg(error.getMessage());
            dispatchResult(result);
        }

        /**
         * The list is cleared only after every listener has been called, so a second result later
         * reaches the primary listener alone.
         */
        private void dispatchResult(WxLoginResult result) {
            if (primaryListener != null) {
                primaryListener.onLoginResult(result);
            }
            for (WxLoginListener listener : listeners) {
                if (listener != null) {
                    listener.onLoginResult(result);
                }
            }
            listeners.clear();
        }
    }

    /**
     * Same flow as BindAwareLoginListener but with no primary listener. After the first dispatch
     * empties the list, later results and responses reach no one until listeners are added to that
     * same list again.
     */
    public static final class BroadcastLoginListener implements WxLoginListener {

        private final List<WxLoginListener> listeners;

        public BroadcastLoginListener(List<WxLoginListener> listeners) {
            this.listeners = listeners;
        }

        @Override
        public void onLoginResult(WxLoginResult result) {
            if (result == null || !result.isSuccess()) {
                if (null == result) {
                    result = new WxLoginResult();
                    result.setResultCode(-1);
                    result.setErrMsg(StringDecoder.decode(""));
                }
                dispatchResult(result);
                return;
            }
            if (result.isHasBindBefore()) {
                dispatchResult(result);
                return;
            }
            final WxLoginResult finalResult = result;
            ModuleManager.getService(IUserService.class)
                    .bindWeChatInfoToAccount(result,
                            userResult -> onBindSuccess(finalResult, userResult),
                            this::onBindError);
        }

        @Override
        public void onResp(BaseResp resp) {
            for (WxLoginListener listener : listeners) {
                if (listener != null) {
                    listener.onResp(resp);
                }
            }
        }

        @Override
        public void onUserLoginResult(WxUserLoginResult result) {
            // no-op
        }

        private void onBindSuccess(WxLoginResult result, WxUserLoginResult userResult) {
            String logPrefix = StringDecoder.decode("") + userResult;
            dispatchResult(result);
        }

        private void onBindError(VolleyError error) {
            WxLoginResult result = new WxLoginResult();
            if (error instanceof StarbabaServerError) {
                int errorCode = ((StarbabaServerError) error).getErrorCode();
                result.setResultCode(errorCode);
            } else {
                result.setResultCode(-1);
            }
            result.setErrMsg(error.getMessage());
            dispatchResult(result);
        }

        private void dispatchResult(WxLoginResult result) {
            for (WxLoginListener listener : listeners) {
                if (listener != null) {
                    listener.onLoginResult(result);
                }
            }
            listeners.clear();
        }
    }

}
