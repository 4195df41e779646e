/*
 * Coordinates the SDK's login and user-info requests. It restores the token, login flag, status
 * code and an optional override from AdPrefs, and sends network requests only once the app is
 * visible, a permission is held and a foreground status has arrived. There are three request
 * paths. fetchUserInfo serves the single chained ResultCallback and marks the day as done.
 * fetchSecondaryUserInfo and fetchUserInfoFromServer serve the ResultCallback2 queue through
 * notifyCallbacks. Each response passes through RemoteConfigLoader and, if one is configured, the
 * login handler, whose boolean becomes the override given to saveLoginState. Each path has its own
 * busy flag and retries only on its first error.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xiang.yun.common.base.beans.wx.WxUserLoginResult;
import com.xiang.yun.common.base.services.IUserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object.
     */
    private static volatile LoginManager instance;

    /**
     * Preference store holding the persisted login state, read by loadConfig and
     * isPermissionGranted and written by saveLoginState and markLoginPending.
     */
    private AdPrefs prefs;
    
    /**
     * Error counters for fetchUserInfoFromServer, fetchSecondaryUserInfo and fetchUserInfo
     * respectively. Nothing here resets them, so each path retries only on its first error over
     * the manager's life.
     */
    private int loginFailCount = 0;
    private int userFailCount = 0;
    private int secondFailCount = 0;
    /**
     * Guards loadConfig so preferences are copied into fields only once; later calls only push the
     * token again.
     */
    private boolean configLoaded = false;

    /**
     * Set when a login is asked for before it can be sent. setAppVisible and onStatusChanged
     * resume it, and notifyCallbacks clears it.
     */
    private boolean pendingLogin;
    /**
     * True between setAppVisible(true) and setAppVisible(false); fetchUserInfo and the secondary
     * login path wait for it.
     */
    private boolean appVisible = false;

    /** 是否有推迟执行的配置刷新 */
    private boolean needsRefresh = false;

    /**
     * Starts from the runtime permission check in the constructor and is set later by status 1 or
     * 2 in onStatusChanged. fetchUserInfo does nothing while it is false.
     */
    private boolean hasPermission = false;
    /**
     * True while a delayed post-midnight fetch is queued on mainHandler, so checkRetryTimer does
     * not queue a second one.
     */
    private boolean waitingRetry;
    /**
     * Current user token; an empty token makes requestLogin go to the network instead of answering
     * from memory.
     */
    private String token;

    public boolean loggedIn;
    /**
     * Override from the login handler or preferences; null means isLoginEnabled falls back to
     * loginSuccess.
     */
    public Boolean loginOverride;


    private boolean loginSuccess;

    public int statusCode;
    /**
     * Per-device minute from 0 to 9 used to spread post-midnight fetches. 0 also means not
     * computed yet, so a device whose value is 0 recomputes it on each call.
     */
    private int retryMinute;
    /**
     * Together with lastCheckTime, means user info was fetched on the day of lastCheckTime;
     * fetchUserInfo clears it once the date changes.
     */
    private boolean initialized;
    private long lastCheckTime;
    /**
     * Busy flag of fetchUserInfo, cleared in applyLoginSuccess or in its error listener.
     */
    private boolean isRequesting;
    /**
     * Busy flag of fetchSecondaryUserInfo, cleared in applyCachedUserInfo or in its error
     * listener.
     */
    private boolean requesting;
    /**
     * Last result parsed by fetchUserInfo. requestUserInfo returns it once initialized, and
     * reportStatus filters on its tags.
     */
    private ResultData userInfo;
    /**
     * The single waiting ResultCallback. requestUserInfo chains new callers into it so all of them
     * get the same result, and it is nulled after one delivery.
     */
    private ResultCallback pendingCallback;
    /**
     * Callers of requestLogin waiting for the secondary or server path; notifyCallbacks answers
     * all of them and empties the list.
     */
    private List<ResultCallback2> pendingCallbacks;
    /**
     * Busy flag of fetchUserInfoFromServer, cleared in finishLogin or in its error listener.
     */
    private boolean isFetchingUserInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while the app is hidden; requestLogin and requestUserInfo then answer at once with -2
     * instead of queuing the caller.
     */
    private boolean loginBlocked;
    /**
     * Set only by the first status 3 or 4 in onStatusChanged and never cleared here; fetchUserInfo
     * and the secondary path wait for it.
     */
    private boolean isForeground = false;


    /**
     * Reads the permission and preferences eagerly, so the first getInstance call needs AppSdk's
     * application context ready. A check result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    private LoginManager() {
        if (ContextCompat.checkSelfPermission(AppSdk.getApplicationContext(),
                StringDecoder.decode("")) == 0) {
            hasPermission = true;
        }
        prefs = new AdPrefs(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        // A copy-on-write list lets a callback add another caller while notifyCallbacks is
        // iterating, without a ConcurrentModificationException.
        pendingCallbacks = new CopyOnWriteArrayList<ResultCallback2>();
        loadConfig();
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void loadConfig() {
        if (!configLoaded) {
            String token = prefs.getString(StringDecoder.decode(""));
            // A missing login flag counts as true, so isLoginEnabled is true on a fresh install
            // until a saved state says otherwise.
            boolean loginSuccess = prefs.getBoolean(StringDecoder.decode(""), true);

            this.token = token;
            this.loginSuccess = loginSuccess;
            this.statusCode = prefs.getInt(StringDecoder.decode(""));
            this.loggedIn = prefs.getBoolean(StringDecoder.decode(""));
            // The override is read only when it is stored, so otherwise it stays null and
            // loginSuccess decides.
            if (prefs.contains(StringDecoder.decode(""))) {
                this.loginOverride = prefs.getBoolean(StringDecoder.decode(""));
            }

            configLoaded = true;
        }

        // Runs on every call, even after the first load, so the SDK config receives the token
        // whenever one exists.
        if (!TextUtils.isEmpty(token) && AppSdk.getConfig() != null) {
            AppSdk.getConfig().setUserToken(token);
        }
    }

    /**
     * 标记初始化完成
     */
    public void markInitialized() {
        // Stamping the time lets fetchUserInfo and checkRetryTimer skip further requests until the
        // date changes.
        initialized = true;
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Sends the code through StatsApi unless the last user info has a non-empty tag list that
     * lacks the code as a string. For example, with tags ["3","7"], code 5 is only logged through
     * SdkLogger while 7 is sent. Returns without doing anything when there is no Application.
     */
    public void reportStatus(int statusCode, String remark) {
        Application app = AppSdk.getApplication();
        if (app == null) {
            return;
        }

        // 标签列表非空且不包含该状态时只记录本地日志
        if (userInfo != null && userInfo.tags != null && !userInfo.tags.isEmpty()
                && !userInfo.tags.contains(String.valueOf(statusCode))) {
            StringDecoder.decode("");
            String logMsg = StringDecoder.decode("") + statusCode
                    + StringDecoder.decode("");
            SdkLogger.logAdType(statusCode, remark, true, false);
            return;
        }

        StatsApi client = new StatsApi(app);
        client.sendStatus(statusCode, remark);
    }

    /**
     * 判断是否为同一天
     */
    private boolean isSameDay(long t1, long t2) {
        // Two timestamps count as the same day when they format to the same string under the
        // pattern from StringDecoder, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        return sdf.format(t1).equals(sdf.format(t2));
    }

    /**
     * 判断登录是否成功
     */
    public boolean isLoginEnabled() {
        // An override from the handler or from preferences wins over the server's login flag.
        if (loginOverride != null) {
            return loginOverride;
        }
        return loginSuccess;
    }

    /**
     * 检查重试定时器
     */
    public void checkRetryTimer() {
        // 同一天不重复请求
        if (initialized && isSameDay(System.currentTimeMillis(), lastCheckTime)) {
            return;
        }

        // 仅在 00:00 后的 10 分钟内延迟触发
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute <= 10) {
                // Only one delayed fetch is queued; a repeated call inside the window waits for
                // it.
                if (waitingRetry) {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    return;
                }

                if (retryMinute == 0) {
                    // The device id's hash modulo 10, made non-negative, gives a minute from 0 to
                    // 9 that stays the same for the device, spreading requests over the first
                    // minutes after midnight.
                    retryMinute = Math.abs(DeviceInfo.getDeviceId(AppSdk.getApplicationContext()).hashCode() % 10);
                }

                int currentSecond = Calendar.getInstance().get(Calendar.SECOND);

                long delayMs = 0;
                // Example: at 00:03 with retryMinute 7, the delay is 4 × 60 000 = 240 000 ms. At
                // 00:08 that minute has passed, so the fetch runs with no delay. The current
                // second is not subtracted, so the fetch fires that many seconds after the target
                // minute.
                if (retryMinute < minute) {
                    delayMs = 0;
                } else {
                    delayMs = (retryMinute - minute) * 60L * 1000L;
                }
                delayMs = delayMs < 0 ? 0 : delayMs;

                StringDecoder.decode("");
                String logMsg = StringDecoder.decode("") + minute
                        + StringDecoder.decode("") + currentSecond;
                StringDecoder.decode("");
                String scheduleMsg = StringDecoder.decode("") + delayMs;
                // The posted runnable clears waitingRetry and then calls fetchUserInfo, which
                // still applies all of its gates.
                mainHandler.postDelayed(() -> {
                    onRetryTimer();
                }, delayMs);
                waitingRetry = true;
                return;
            }
        }
        // Outside the 00:00–00:10 window the fetch is attempted at once.
        fetchUserInfo();
    }

    /**
     * 上报数量
     */
    public void reportCount(int reportCount) {
        // Forwards the count to StatsApi, and skips silently when no Application is available.
        Application app = AppSdk.getApplication();
        if (app == null) {
            return;
        }
        StatsApi client = new StatsApi(app);
        client.reportCount(reportCount);
    }

    /**
     * 上报请求失败事件
     */
    private void reportEvent(final String key, String value) {
        // Builds a JSON record of the failing request's key and error message, with a default
        // value when the message is null. It stores the record in SharedStore under a fixed key
        // rather than sending it.
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), key);
            String finalValue = value;
            if (finalValue == null) {
                finalValue = StringDecoder.decode("");
            }
            obj.put(StringDecoder.decode(""), finalValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringDecoder.decode("");
        String logMsg = StringDecoder.decode("") + obj.toString();
        Application context = AppSdk.getApplication();
        SharedStore store = SharedStore.getInstance(context);
        store.put(StringDecoder.decode(""), obj);
    }

    /**
     * 上报登录状态
     */
    private void reportLoginEvent(final String key, String token, boolean loginSuccess, int statusCode, boolean loggedIn) {
        // Same storage pattern as reportEvent, recording the token, login flag, status code and
        // logged-in flag of a response that was just parsed.
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), key);
            obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
            obj.put(StringDecoder.decode(""), token);
            obj.put(StringDecoder.decode(""), loginSuccess);
            obj.put(StringDecoder.decode(""), statusCode);
            obj.put(StringDecoder.decode(""), loggedIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringDecoder.decode("");
        String logMsg = StringDecoder.decode("") + obj.toString();
        Application context = AppSdk.getApplication();
        SharedStore store = SharedStore.getInstance(context);
        store.put(StringDecoder.decode(""), obj);
    }

    /**
     * Null callbacks are dropped so notifyCallbacks can call every entry without checking.
     */
    private void addPendingCallback(ResultCallback2 cb) {
        if (cb == null) {
            return;
        }
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<ResultCallback2>();
        }
        pendingCallbacks.add(cb);
    }

    /**
     * 重试定时回调
     */
    private void onRetryTimer() {
        // Cleared first so that a later checkRetryTimer can queue again if this fetch is turned
        // away by a gate.
        waitingRetry = false;
        fetchUserInfo();
    }

    /**
     * 拉取用户信息
     */
    public void fetchUserInfo() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        
        // Gates, in order: no request in flight; not already done today (a new day resets
        // initialized); app visible; permission held; foreground status seen. A failed gate
        // returns without queuing anything, so the fetch happens only when a later call, such as
        // from setAppVisible or onStatusChanged, passes every gate.
        if (isRequesting) {
            return;
        }
        
        if (initialized) {
            if (isSameDay(System.currentTimeMillis(), lastCheckTime)) {
                return;
            }
            // 跨天时重新初始化
            initialized = false;
        }
        
        if (!appVisible) {
            return;
        }
        
        if (!hasPermission) {
            return;
        }
        
        if (!isForeground) {
            return;
        }
        
        // Set before the request; applyLoginSuccess or the error listener clears it, so a response
        // that never arrives blocks all later fetches.
        isRequesting = true;

        Context appContext = AppSdk.getApplicationContext();
        Context loaderContext = appContext.getApplicationContext();
        UserInfoFetcher loader = new UserInfoFetcher(loaderContext);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                StringDecoder.decode("");
                String logMsg = StringDecoder.decode("") + obj;

                userInfo = ResponseParser.parseUserInfo(obj);
                // count 200 marks a parsed success for ResultCallback receivers, as opposed to -1,
                // -2 and 500 used for the failure results.
                userInfo.count = 200;

                String token = userInfo.token;
                boolean loginSuccess = userInfo.loginSuccess;
                reportLoginEvent(StringDecoder.decode(""), token, loginSuccess, userInfo.statusCode, userInfo.loggedIn);

                // A non-empty key from the remote config forces loginSuccess true before the
                // handler or applyLoginSuccess sees the data.
                RemoteConfigLoader.getInstance().load(AppSdk.getApplicationContext().getApplicationContext(), key -> {
                    if (!TextUtils.isEmpty(key)) {
                        userInfo.loginSuccess = true;
                    }
                    if (AppSdk.getConfig().getLoginHandler() != null) {
                        // The handler decides asynchronously. Its boolean is stored as ready and
                        // then passed as the override on the main thread; without a handler the
                        // override stays null.
                        AppSdk.getConfig().getLoginHandler().process(userInfo, new AsyncCallbacks.Listener() {
                            @Override
                            public void onResult(boolean value) {
                                userInfo.ready = value;
                                MainThreadExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyLoginSuccess(userInfo, value);
                                    }
                                });
                            }
                        });
                    } else {
                        applyLoginSuccess(userInfo, null);
                    }
                    // Logged for every response right after the handler is started, so it can run
                    // before applyLoginSuccess.
                    SdkLogger.logErrorInfo(userInfo, key);
                });
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StringDecoder.decode("");
                String logMsg = StringDecoder.decode("") + error.getMessage();
                
                // The error is recorded and the busy flag cleared so a retry can start.
                reportEvent(StringDecoder.decode(""), error.getMessage());
                isRequesting = false;
                
                // Only the first failure ever retries, and that retry goes through every gate
                // again. Later failures give the waiting ResultCallback a result with count 500.
                if (secondFailCount == 0) {
                    secondFailCount++;
                    StringDecoder.decode("");
                    StringDecoder.decode("");

                    fetchUserInfo();
                } else if (pendingCallback != null) {
                    ResultData errorResult = new ResultData();
                    errorResult.count = 500;
                    pendingCallback.onResult(errorResult);
                    pendingCallback = null;
                }
            }
        };

        loader.fetch(listener, errorListener);
    }

    /**
     * 应用登录成功后的用户信息
     */
    private void applyLoginSuccess(ResultData userInfo, Boolean loginOverride) {
        // Marks the day as done through the singleton, which is this same instance. The state is
        // always persisted here, since shouldPersist is passed as true.
        LoginManager.getInstance().markInitialized();
        UserInfoStore.getInstance().save(userInfo);

        String token = userInfo.token;
        boolean loginSuccess = userInfo.loginSuccess;
        saveLoginState(token, loginSuccess, userInfo.statusCode,
                userInfo.loggedIn, true, loginOverride);
        
        markLoginPending();

        // 保存二次归因时间
        IUserService impl = ModuleManager.getService(IUserService.class);
        if (impl != null) {
            if (userInfo.secondAttribution != null) {
                impl.saveUserSecondAttributionTime(userInfo.secondAttribution.time);
            }
        }
        
        // 通知等待中的回调
        if (pendingCallback != null) {
            pendingCallback.onResult(userInfo);
            pendingCallback = null;
        }
        
        // Cleared only after the callback, so a fetch started from inside the callback is still
        // turned away.
        isRequesting = false;

        // Login is reset when the handler returned false, or, with no handler, when the server
        // flag is false. A true override keeps the session even if the server flag is false.
        if (loginOverride != null) {
            if (!loginOverride) {
                AppSdk.resetLogin();
            }
        } else if (userInfo != null && !userInfo.loginSuccess) {
            AppSdk.resetLogin();
        }

        // checkProcess and refreshLoginState both return at once while isLoginEnabled is true.
        AttributionTracker.getInstance().updateState(userInfo.isCached);
        checkProcess();
        refreshLoginState();
    }

    private void refreshLoginState() {
        // 未启用登录时初始化广告平台
        if (isLoginEnabled()) {
            return;
        }
        // Skipped when the SDK config is not set.
        if (AppSdk.getConfig() != null) {
            AdPlatformManager.getInstance(AppSdk.getConfig()).initAll();
        }
    }

    private void checkProcess() {
        if (isLoginEnabled()) {
            return;
        }

        boolean isMainProcess = AppSdk.isMainProcess(AppSdk.getApplicationContext());
        if (!isMainProcess) {
        }
    }

    /**
     * Last step of the server path. It saves the state, writing preferences only when the login
     * flag is false, stores the result's timestamp with DeviceFingerprint, then answers every
     * ResultCallback2 and clears the busy flag.
     */
    private void finishLogin(BaseResult result, Boolean loginOverride) {
        String token = result.token;
        boolean loginSuccess = result.loginSuccess;
        saveLoginState(token, loginSuccess, result.statusCode,
                result.loggedIn, !loginSuccess, loginOverride);

        DeviceFingerprint.saveTimestamp(result.timestamp);

        notifyCallbacks(result);
        isFetchingUserInfo = false;
    }

    /**
     * Delivers one result to every queued ResultCallback2 and then empties the queue; it also
     * clears pendingLogin. Before that, when ConfigManager is loaded, a 200 result for which
     * hasToken is false changes ConfigManager's state.
     */
    private void notifyCallbacks(BaseResult result) {
        pendingLogin = false;

        if (ConfigManager.getInstance().isLoaded() && result.code == 200 && !result.hasToken()) {
            ConfigManager.getInstance().setState(false, true);
        }

        // 通知所有回调
        if (pendingCallbacks != null) {
            for (ResultCallback2 cb : pendingCallbacks) {
                cb.onResult(result);
            }
            pendingCallbacks.clear();
        }
    }

    private void markLoginPending() {
        prefs.putBoolean(StringDecoder.decode(""), true);
    }

    /**
     * Reads a stored boolean, false when absent; it does not use hasPermission.
     */
    public boolean isPermissionGranted() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public ResultData getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return token;
    }

    /**
     * Changes only the in-memory flag. It is not persisted, and a true value keeps saveLoginState
     * from seeing a false-to-true change.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Becoming visible unblocks requests, resumes a deferred secondary login if already in
     * foreground, and tries the daily fetch. Hiding blocks requests and fails every waiting caller
     * of both kinds with -2.
     */
    public void setAppVisible(boolean visible) {
        if (visible) {
            appVisible = true;
            loginBlocked = false;
            if (pendingLogin && isForeground) {
                fetchSecondaryUserInfo();
            }
            fetchUserInfo();
        } else {
            appVisible = false;
            loginBlocked = true;
            BaseResult result = new BaseResult();
            result.code = -2;
            notifyCallbacks(result);

            ResultData errorResult = new ResultData();
            errorResult.count = -2;
            if (pendingCallback != null) {
                pendingCallback.onResult(errorResult);
                pendingCallback = null;
            }
        }
    }

    /**
     * Posts to the main thread, so onStatusChanged and the fetches it starts run there even when
     * called from another thread.
     */
    public void scheduleLogin(final int status) {
        MainThreadExecutor.post(() -> onStatusChanged(status));
    }

    private void onStatusChanged(int status) {
        // Status 1 or 2 sets the permission flag and fetches the first time; repeats do nothing.
        if (status == 1 || status == 2) {
            if (!hasPermission) {
                hasPermission = true;
                fetchUserInfo();
            }
            return;
        }

        // 仅状态 3 和 4 触发登录流程
        if (status != 3 && status != 4) {
            return;
        }

        // Only the first status 3 or 4 goes past this point, because isForeground is never reset
        // here.
        if (isForeground) {
            return;
        }

        isForeground = true;

        // A deferred login resumes on the server path when ConfigManager is ready, otherwise on
        // the secondary path if the app is visible.
        if (pendingLogin) {
            if (ConfigManager.getInstance().isReadyToLogin()) {
                fetchUserInfoFromServer();
            } else {
                if (appVisible) {
                    fetchSecondaryUserInfo();
                }
            }
        }

        fetchUserInfo();
    }

    /**
     * Answers at once with the stored user info once initialized, with count -1 when offline and
     * -2 while blocked. Otherwise it queues the callback and starts the flow through
     * scheduleLogin.
     */
    public void requestUserInfo(int status, ResultCallback callback) {
        if (initialized) {
            callback.onResult(userInfo);
            return;
        }

        final Context context = AppSdk.getApplicationContext();
        boolean available = DeviceInfo.isNetworkAvailable(context.getApplicationContext());
        if (!available) {
            ResultData noNetResult = new ResultData();
            noNetResult.count = -1;
            callback.onResult(noNetResult);
            return;
        }

        if (loginBlocked) {
            ResultData skipResult = new ResultData();
            skipResult.count = -2;
            callback.onResult(skipResult);
            return;
        }

        final ResultCallback earlier = pendingCallback;
        // Two calls before the response give one composed callback that calls the first caller and
        // then the second, so the order of callers is kept.
        pendingCallback = earlier == null ? callback : result -> {
            earlier.onResult(result);
            callback.onResult(result);
        };
        scheduleLogin(status);
    }

    /**
     * With logout false and a token present, answers at once with a 200 result built from the
     * current fields. Otherwise: offline gives -1. If ConfigManager is ready, the callback is
     * queued and the server request sent, or deferred while neither in foreground nor ads enabled.
     * If not ready, blocked gives -2; else the callback is queued and the secondary fetch runs
     * when visible and in foreground, or waits through pendingLogin.
     */
    public void requestLogin(ResultCallback2 callback, boolean logout) {
        String token = this.token;
        if (logout || TextUtils.isEmpty(token)) {
            final Context appCtx = AppSdk.getApplicationContext();
            boolean available = DeviceInfo.isNetworkAvailable(appCtx.getApplicationContext());
            if (!available) {
                BaseResult netResult = new BaseResult();
                netResult.code = -1;
                callback.onResult(netResult);
                return;
            }

            final ConfigManager configManager = ConfigManager.getInstance();
            boolean readyToLogin = configManager.isReadyToLogin();
            if (readyToLogin) {
                addPendingCallback(callback);

                boolean needDelay = !isForeground && !AppSettings.current.isAdEnabled();
                if (needDelay) {
                    pendingLogin = true;
                } else {
                    fetchUserInfoFromServer();
                }
                return;
            }

            if (loginBlocked) {
                BaseResult skipResult = new BaseResult();
                skipResult.code = -2;
                callback.onResult(skipResult);
                return;
            }

            addPendingCallback(callback);
            if (appVisible && isForeground) {
                fetchSecondaryUserInfo();
            } else {
                pendingLogin = true;
                // While hidden it also calls IUserService.loginByAdHead. Its listeners ignore both
                // outcomes, so its result never reaches the queued callback.
                if (!appVisible) {
                    final IUserService userService = ModuleManager.getService(IUserService.class);
                    Response.Listener<WxUserLoginResult> successListener = new Response.Listener<WxUserLoginResult>() {
                        @Override
                        public void onResponse(WxUserLoginResult response) {
                        }
                    };
                    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    };
                    userService.loginByAdHead(successListener, errorListener2);
                }
            }
        } else {
            BaseResult existingResult = new BaseResult();
            existingResult.code = 200;
            existingResult.token = token;
            existingResult.loginSuccess = loginSuccess;
            existingResult.statusCode = statusCode;
            existingResult.loggedIn = loggedIn;
            callback.onResult(existingResult);
        }
    }

    /**
     * Uploads device info through StatsApi and reads the reply as a BaseResult with code 200. With
     * auto-login set, the result goes straight to handleLoginResult. Otherwise the remote config
     * is loaded first, and a non-empty key forces loginSuccess true.
     */
    private void fetchUserInfoFromServer() {
        if (isFetchingUserInfo) {
            return;
        }

        isFetchingUserInfo = true;

        StatsApi client = new StatsApi(AppSdk.getApplicationContext().getApplicationContext());
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            private void onConfigLoaded(BaseResult result, String key) {
                if (!TextUtils.isEmpty(key)) {
                    result.loginSuccess = true;
                }
                handleLoginResult(result);
            }

            @Override
            public void onResponse(JSONObject obj) {
                StringDecoder.decode("");
                String responseMsg = StringDecoder.decode("") + obj;

                BaseResult serverResult = ResponseParser.parseBaseResult(obj);
                serverResult.code = 200;

                String token = serverResult.token;
                boolean loginSuccess = serverResult.loginSuccess;
                reportLoginEvent(StringDecoder.decode(""), token, loginSuccess,
                        serverResult.statusCode, serverResult.loggedIn);

                if (AppSettings.current.isAutoLogin()) {
                    handleLoginResult(serverResult);
                    return;
                }

                Context appContext = AppSdk.getApplicationContext().getApplicationContext();
                RemoteConfigLoader.getInstance().load(appContext, key -> onConfigLoaded(serverResult, key));
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StringDecoder.decode("");
                String errorMsg = StringDecoder.decode("") + error.getMessage();
                
                reportEvent(StringDecoder.decode(""), error.getMessage());
                
                // The first error ever retries once; later errors send code 500 to every queued
                // caller.
                if (loginFailCount == 0) {
                    loginFailCount++;
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    // Cleared before the retry so the recursive call passes the busy check.
                    isFetchingUserInfo = false;

                    fetchUserInfoFromServer();
                } else {
                    BaseResult errorResult = new BaseResult();
                    errorResult.code = 500;
                    notifyCallbacks(errorResult);
                    isFetchingUserInfo = false;
                }
            }
        };

        client.uploadDeviceInfo(listener, errorListener);
    }

    /**
     * With a login handler, SecondAttributionCallback receives its boolean and finishes on the
     * main thread using it as the override. Without one, the login finishes at once with no
     * override.
     */
    private void handleLoginResult(BaseResult serverResult) {
        if (AppSdk.getConfig().getLoginHandler() != null) {
            SecondAttributionCallback callback = new SecondAttributionCallback(this, serverResult);
            AppSdk.getConfig().getLoginHandler().process(serverResult, callback);
        } else {
            finishLogin(serverResult, null);
        }
    }

    /**
     * Same user-info request as fetchUserInfo, but the response goes through
     * UserInfoResponseListener to applyCachedUserInfo and the ResultCallback2 queue. It checks no
     * day, visibility or foreground gate itself; its callers check visibility and foreground.
     */
    private void fetchSecondaryUserInfo() {
        if (requesting) {
            return;
        }

        requesting = true;

        Context appContext = AppSdk.getApplicationContext();
        Context loaderContext = appContext.getApplicationContext();
        UserInfoFetcher loader = new UserInfoFetcher(loaderContext);
        Response.Listener<JSONObject> listener = new UserInfoResponseListener(this);

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StringDecoder.decode("");
                String errorMsg = StringDecoder.decode("") + error.getMessage();
                
                reportEvent(StringDecoder.decode(""), error.getMessage());
                
                if (userFailCount == 0) {
                    userFailCount++;
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    // Busy flag cleared first so the retry is not turned away.
                    requesting = false;

                    fetchSecondaryUserInfo();
                } else {
                    BaseResult errorResult = new BaseResult();
                    errorResult.code = 500;
                    notifyCallbacks(errorResult);
                    requesting = false;
                }
            }
        };

        loader.fetch(listener, errorListener);
    }

    /**
     * Secondary-path counterpart of applyLoginSuccess. It persists only when the login flag is
     * false, answers the ResultCallback2 queue instead of the single callback, and neither marks
     * the day as done nor resets login.
     */
    private void applyCachedUserInfo(ResultData userInfo, Boolean loginOverride) {
        UserInfoStore.getInstance().save(userInfo);
        markLoginPending();
        String token = userInfo.token;
        boolean loginSuccess = userInfo.loginSuccess;
        saveLoginState(token, loginSuccess, userInfo.statusCode,
                userInfo.loggedIn, !loginSuccess, loginOverride);
        
        // 保存用户二次归因时间
        IUserService impl = ModuleManager.getService(IUserService.class);
        if (impl != null) {
            if (userInfo.secondAttribution != null) {
                impl.saveUserSecondAttributionTime(userInfo.secondAttribution.time);
            }
        }

        notifyCallbacks(userInfo);
        requesting = false;
    }

    /**
     * Updates the in-memory state and the SDK token on every call, but writes preferences only
     * when shouldPersist is true. An empty token is never written, so the previously stored token
     * stays.
     */
    private void saveLoginState(String token, boolean loginSuccess,
                                int statusCode, boolean loggedIn, boolean shouldPersist,
                                Boolean loginOverride) {
        this.token = token;
        this.loginSuccess = loginSuccess;
        this.statusCode = statusCode;
        // 如果之前未登录或 needsRefresh=true
        if (loggedIn && (!this.loggedIn || needsRefresh)) {
            if (!AppSdk.isWebLoginShown()) {
                AdConfigManager.getInstance().loadFromServer();
                needsRefresh = false;
            } else {
                needsRefresh = true;
            }
        }
        this.loggedIn = loggedIn;
        // The override is replaced in memory even by null, but written to preferences only when
        // non-null, so an earlier stored override can come back after a restart.
        this.loginOverride = loginOverride;

        if (!TextUtils.isEmpty(token) && AppSdk.getConfig() != null) {
            AppSdk.getConfig().setUserToken(token);
        }

        if (shouldPersist) {
            if (!TextUtils.isEmpty(token)) {
                prefs.putString(StringDecoder.decode(""), token);
            }
            prefs.putBoolean(StringDecoder.decode(""), loginSuccess);
            prefs.putInt(StringDecoder.decode(""), statusCode);
            prefs.putBoolean(StringDecoder.decode(""), loggedIn);
            if (loginOverride != null) {
                prefs.putBoolean(StringDecoder.decode(""), loginOverride);
            }
        }
    }

    /**
     * Static bridges let the listener and callback classes in this package reach the private
     * reporting and completion methods.
     */
    public static void reportLoginEventStatic(LoginManager manager, final String key, String token, boolean loginSuccess,
            int statusCode, boolean loggedIn) {
        manager.reportLoginEvent(key, token, loginSuccess, statusCode, loggedIn);
    }

    public static void applyCachedUserInfoStatic(LoginManager manager, ResultData userInfo, Boolean loginOverride) {
        manager.applyCachedUserInfo(userInfo, loginOverride);
    }

    public static void finishLoginStatic(LoginManager manager, BaseResult result, Boolean loginOverride) {
        manager.finishLogin(result, loginOverride);
    }
}
