/*
 * Holds the current WxUserLoginResult in memory and in an MMKV store, and talks to the backend
 * through ApiRequestClient for status checks, account binding and lookups. getUser answers from
 * memory first. Otherwise it uses a stored copy saved within the last 30 minutes, and failing that
 * it runs a network status check. While a load runs it queues callers' listeners and flushes them
 * once, in applyUser or onUserRequestError. Server responses update the bound flags, the ctime
 * value and the stored JSON. After a cache hit, refreshUserIfPending performs one later status
 * check.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.xiang.yun.common.base.beans.wx.WxLoginResult;
import com.xiang.yun.common.base.beans.wx.WxUserLoginResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class WxUserLoginManager {
    private static final String STORE_NAME = StringDecoder.decode("");
    private static final String CTIME_KEY = StringDecoder.decode("");
    private static final String SYNC_TIME_KEY = StringDecoder.decode("");
    private static final String USER_JSON_KEY = StringDecoder.decode("");
    private static final String LOGIN_TIME_KEY = StringDecoder.decode("");

    /**
     * Listeners from getUser calls made while a load is in flight; both lists are emptied together
     * when the load ends, whether it succeeded or failed.
     */
    private final List<Response.ErrorListener> errorListeners;
    private final List<Response.Listener<WxUserLoginResult>> successListeners;
    private final ApiRequestClient wxApi;
    /**
     * ctime holds the last nonzero value received from the server; syncTime is set separately
     * through setSyncTime, and getSyncTime falls back to ctime.
     */
    private long ctime;
    private long syncTime;
    private boolean weixinBound;
    private boolean aliBound;
    private WxUserLoginResult userResult;
    /**
     * Set when getUser answers from the stored copy, so refreshUserIfPending knows one server
     * check is still owed.
     */
    private boolean refreshPending = false;

    public WxUserLoginManager(Context content) {
        wxApi = new ApiRequestClient(content);
        successListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();
        // MMKV returns 0 for keys never written, which saveCtime, setSyncTime and getSyncTime all
        // treat as unset.
        MMKV ctimeKV = MmkvProvider.get(STORE_NAME);
        ctime = ctimeKV.decodeLong(CTIME_KEY);
        syncTime = ctimeKV.decodeLong(SYNC_TIME_KEY);
    }

    /**
     * Handles the status check started by getUser: the parsed user goes through applyUser as fresh
     * data, so it is saved, its clock value applied and the queued listeners are called.
     */
    private void onRefreshedUser(JSONObject jsonObject) {
        WxUserLoginResult user = JSON.parseObject(jsonObject.toString(), WxUserLoginResult.class);
        applyUser(user, false);
    }

    /**
     * Replaces the in-memory user and stores it, but unlike applyUser it calls no listener and
     * only ever sets weixinBound, never clears it.
     */
    private void onWxBindResponse(JSONObject jsonObject) {
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + jsonObject;
        userResult = JSON.parseObject(jsonObject.toString(), WxUserLoginResult.class);
        persistUser(userResult);
        saveCtime(userResult.getCtime());
        if (userResult != null && userResult.isBindWeixinFlag()) {
            weixinBound = true;
        }
    }

    /**
     * Same handling as onWxBindResponse, then hands the user directly to this one caller rather
     * than to the queued listeners.
     */
    private void onWxLoginResponse(Response.Listener<WxUserLoginResult> callback, JSONObject jsonObject) {
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + jsonObject;
        userResult = JSON.parseObject(jsonObject.toString(), WxUserLoginResult.class);
        persistUser(userResult);
        saveCtime(userResult.getCtime());
        if (userResult != null && userResult.isBindWeixinFlag()) {
            weixinBound = true;
        }
        if (callback != null) {
            callback.onResponse(userResult);
        }
    }

    /**
     * Stamps the current device id before saving, which loadCachedUser later compares to reject a
     * copy from another device. The login time saved with it is what getUser measures its
     * 30-minute window against.
     */
    private void persistUser(final WxUserLoginResult user) {
        user.setDeviceId(AppSdk.getDeviceId(AppSdk.getContext()));
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MMKV storage = MmkvProvider.get(STORE_NAME);
                storage.encode(USER_JSON_KEY, JSON.toJSONString(user));
                storage.encode(LOGIN_TIME_KEY, System.currentTimeMillis());
            }
        });
    }

    /**
     * Used by refreshUserIfPending: updates the in-memory user, both flags and the clock but,
     * unlike applyUser, neither persists nor notifies anyone.
     */
    private void onUserInfoResponse(JSONObject jsonObject) {
        WxUserLoginResult user = JSON.parseObject(jsonObject.toString(), WxUserLoginResult.class);
        if (user != null) {
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + user.toString();
            userResult = user;
            weixinBound = user.isBindWeixinFlag();
            aliBound = userResult.isBindAliFlag();
            TimeUtils.updateCurrentTime(userResult.getCurrentTimeStamp());
        }
    }

    /**
     * isCache true means the user came from storage: listeners still receive it, but it is not
     * saved again and its timestamp is not pushed to TimeUtils. The listener lists are cleared
     * even when user is null, so the queued callers then get no callback.
     */
    private void applyUser(WxUserLoginResult user, boolean isCache) {
        userResult = user;
        if (userResult != null) {
            LoginManager.getInstance().setLoggedIn(true);
            weixinBound = userResult.isBindWeixinFlag();
            aliBound = userResult.isBindAliFlag();
            if (!isCache) {
                TimeUtils.updateCurrentTime(userResult.getCurrentTimeStamp());
                saveCtime(userResult.getCtime());
                persistUser(userResult);
            }
            SessionNotifier.getInstance().notifyUserLoaded();
            for (Response.Listener<WxUserLoginResult> callback : successListeners) {
                if (callback != null) {
                    callback.onResponse(userResult);
                }
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    /**
     * Returns null when nothing is stored, the JSON cannot be parsed or the record carries another
     * device's id; a record with an empty device id is accepted, and any exception is swallowed.
     */
    private WxUserLoginResult loadCachedUser() {
        try {
            String json = MmkvProvider.get(STORE_NAME).decodeString(USER_JSON_KEY);
            if (!TextUtils.isEmpty(json)) {
                WxUserLoginResult user = JSON.parseObject(json, WxUserLoginResult.class);
                // A cached user saved on another device is not reused
                if (!TextUtils.isEmpty(user.getDeviceId()) && !user.getDeviceId().equals(AppSdk.getDeviceId(AppSdk.getContext()))) {
                    return null;
                }
                user.setCurrentTimeStamp(System.currentTimeMillis());
                return user;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Falls back to the stored copy regardless of its age, so the 30-minute limit in getUser does
     * not apply here; only when no copy exists is the login state cleared and the error listeners
     * called.
     */
    private void onUserRequestError(VolleyError error) {
        WxUserLoginResult cached = loadCachedUser();
        if (cached != null) {
            applyUser(cached, true);
        } else {
            LoginManager.getInstance().setLoggedIn(false);

            for (Response.ErrorListener callback : errorListeners) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    /**
     * Zero means the response carried no ctime, so the previous value in memory and in the store
     * is kept.
     */
    private void saveCtime(long receivedCtime) {
        if (receivedCtime == 0L) {
            return;
        }
        ctime = receivedCtime;
        MmkvProvider.get(STORE_NAME).encode(CTIME_KEY, ctime);
    }

    public boolean isBindWeixin() {
        return weixinBound;
    }

    /**
     * The first call after a cache hit clears the flag and starts one status check whose errors
     * are ignored; later calls do nothing until getUser sets the flag again.
     */
    public void refreshUserIfPending() {
        if (refreshPending) {
            refreshPending = false;
            wxApi.checkStatus(
                    jsonObject -> {
                        onUserInfoResponse(jsonObject);
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    });
        }
    }

    /**
     * Only changes memory; nothing is persisted, and nothing happens before a user is loaded or
     * when userId is empty.
     */
    public void bindAliUser(String userId) {
        if (!TextUtils.isEmpty(userId) && userResult != null) {
            userResult.setAliUserId(userId);
            userResult.setBindAliFlag(true);
            aliBound = true;
        }
    }

    public long getCtime() {
        return ctime;
    }

    /**
     * Parses the response for the caller only, leaving the in-memory user, the flags and the store
     * untouched.
     */
    public void fetchUser(Response.Listener<WxUserLoginResult> callback, Response.ErrorListener errorListener) {
        wxApi.fetchData(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onResponse(JSON.parseObject(jsonObject.toString(), WxUserLoginResult.class));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (errorListener != null) {
                    StringDecoder.decode("");
                    String message = StringDecoder.decode("") + volleyError.getMessage();
                    errorListener.onErrorResponse(volleyError);
                }
            }
        });
    }

    /**
     * Does nothing once weixinBound is true; a successful response goes to onWxBindResponse, and
     * errors reach no caller.
     */
    public void bindWeixinAccount(String iconUrl, String nickName, String openId, String unionId) {
        if (weixinBound) {
            StringDecoder.decode("");
            StringDecoder.decode("");
        } else {
            wxApi.submitData(iconUrl, nickName, openId, unionId,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            onWxBindResponse(jsonObject);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            StringDecoder.decode("");
                            String message = StringDecoder.decode("") + volleyError.getMessage();
                        }
                    });
        }
    }

    /**
     * Fails at once through onError while no user is loaded; otherwise sends openId as a single
     * parameter through uploadBatch.
     */
    public void queryAliUser(String openId, Response.Listener<JSONObject> onSuccess, Response.ErrorListener onError) {
        if (userResult == null) {
            onError.onErrorResponse(new VolleyError(StringDecoder.decode("")));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), openId);
            wxApi.uploadBatch(params, onSuccess, onError);
        }
    }

    /**
     * There are three paths. A loaded user answers at once. An idle manager queues the listeners
     * and starts a load. A load already in progress only queues them, so one request serves every
     * caller waiting at that time.
     */
    public void getUser(Response.Listener<WxUserLoginResult> callback, Response.ErrorListener errorListener) {
        if (userResult != null) {
            if (callback != null) {
                callback.onResponse(userResult);
            }
            return;
        } else if (successListeners.isEmpty() && errorListeners.isEmpty()) {
            if (callback != null) {
                successListeners.add(callback);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }
            WxUserLoginResult cached = loadCachedUser();
            MMKV storage = MmkvProvider.get(STORE_NAME);
            long lastLoginTime = storage.decodeLong(LOGIN_TIME_KEY);
            long now = System.currentTimeMillis();
            long diff = now - lastLoginTime;
            // Reuse the cached user if it was saved less than 30 minutes ago
            if (cached != null && diff < 1000 * 60 * 30) {
                StringDecoder.decode("");
                refreshPending = true;
                applyUser(cached, true);
            } else {
                // The fresh response goes through onRefreshedUser; on failure onUserRequestError
                // may still fall back to a stored copy of any age.
                wxApi.checkStatus(
                        jsonObject -> {
                            onRefreshedUser(jsonObject);
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                onUserRequestError(volleyError);
                            }
                        });
            }
        } else {
            if (callback != null) {
                successListeners.add(callback);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }
            StringDecoder.decode("");
        }
    }

    public boolean isAliBound() {
        return aliBound;
    }

    public long getSyncTime() {
        // Example: with syncTime 0 and ctime 1700 this returns 1700; once setSyncTime stores a
        // nonzero value, that value wins.
        return syncTime > 0L ? syncTime : ctime;
    }

    public void queryWxUser(String openId, Response.Listener<JSONObject> onSuccess, Response.ErrorListener onError) {
        if (userResult == null) {
            onError.onErrorResponse(new VolleyError(StringDecoder.decode("")));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), openId);
            wxApi.uploadBatch(params, onSuccess, onError);
        }
    }

    /**
     * Missing user info yields an empty nickname and icon; the server response goes through
     * onWxLoginResponse, which stores it and answers this caller directly.
     */
    public void loginWithWxResult(WxLoginResult loginResult, Response.Listener<WxUserLoginResult> callback, Response.ErrorListener errorListener) {
        if (loginResult == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
                return;
            }
        } else {
            WxLoginResult.UserInfo userInfo = loginResult.getUserInfo();
            String nickName = userInfo != null ? userInfo.getNickName() : "";
            String iconUrl = userInfo != null ? userInfo.getIconUrl() : "";
            String unionId = loginResult.getUnionId();
            String openId = loginResult.getOpenId();
            wxApi.submitData(iconUrl, nickName, openId, unionId,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            onWxLoginResponse(callback, jsonObject);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            StringDecoder.decode("");
                            String message = StringDecoder.decode("") + volleyError.getMessage();
                            if (errorListener != null) {
                                errorListener.onErrorResponse(volleyError);
                            }
                        }
                    });
        }
    }

    /**
     * Ignores 0 like saveCtime does, so this method cannot reset a stored sync time back to zero.
     */
    public void setSyncTime(long ts) {
        if (ts == 0L) {
            return;
        }
        syncTime = ts;
        MmkvProvider.get(STORE_NAME).encode(SYNC_TIME_KEY, syncTime);
    }

    public WxUserLoginResult getUserResult() {
        return userResult;
    }
}
