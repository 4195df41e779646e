/*
 * Fetches the device OAID through a singleton, keeping the value and two flags (reported,
 * initFailed) in AdPrefs so they survive restarts. fetchOaid answers from the cache at once, or
 * schedules login code 4 on a recorded init failure, and in both cases starts one store-only
 * refresh. Otherwise it stamps lastRequestTime and starts a reporting request whose result goes to
 * finishWithOaid, or on error to reportResult plus login code 4. reportResult sends one outcome
 * event while its persisted flag is unset.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiang.yun.common.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidLoader {
    /**
     * Double-checked locking in getInstance depends on this being volatile; only the first
     * caller's context builds the prefs.
     */
    private static volatile OaidLoader instance;
    private AdPrefs storage;

    private String oaid; // 缓存的oaid
    // 保证 requestOaidOnce 只执行一次
    private boolean requesting = false;
    private boolean reported;
    private boolean initFailed;
    /**
     * Start time of the reporting request in elapsedRealtime milliseconds, or -1 when none is in
     * flight.
     */
    public static long lastRequestTime = -1;

    public OaidLoader(Context context) {
        storage = new AdPrefs(context, StringDecoder.decode(""));
        oaid = storage.getString(StringDecoder.decode(""));
        reported = storage.getBoolean(StringDecoder.decode(""), false);
        initFailed = storage.getBoolean(StringDecoder.decode(""), false);
    }

    public static OaidLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidLoader.class) {
                if (instance == null) {
                    instance = new OaidLoader(context);
                }
            }
        }
        return instance;
    }

    // 补充请求一次oaid，结果只保存不回调
    private void requestOaidOnce(Context context){
        // Allows at most one store-only refresh per instance, since the flag is only ever set to
        // true in this class.
        if (requesting){
            return;
        }
        requesting = true;
        requestOaid(context, true, null);
    }

    private void requestOaid(final Context context, final boolean persist, final Runnable callback) {
        final AdConfig config = AppSdk.getConfig();
        // With no config or empty debug info the request goes through MiitHelper; otherwise
        // OaidCallbackHelper is started with the debug info.
        if (isOaidDisabled() || config == null || TextUtils.isEmpty(config.getDebugInfo())
        ) {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = StringDecoder.decode("");
            } else {
                manufacturer = manufacturer.trim();
            }
            // Two manufacturers are skipped outright: a reporting request records code 1008611 and
            // schedules login code 4, while a store-only refresh simply returns.
            if (StringDecoder.decode("").equalsIgnoreCase(manufacturer)
                    || StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
                if (!persist) {
                    reportResult(context, 1008611, "");
                    LoginManager.getInstance().scheduleLogin(4);
                }
                return;
            }
            new MiitHelper(new MiitHelper.OaidCallback() {
                @Override
                public void onFailed(int errorCode) {
                    if (!persist) {
                        reportResult(context, errorCode, "");
                        LoginManager.getInstance().scheduleLogin(4);
                    }

                }

                @Override
                public void onSuccess(@NonNull String oaid) {
                    // persist marks the store-only refresh, which updates extras, the in-memory
                    // cache and prefs without reporting or running the callback.
                    if (persist) {
                        AppSdk.withExtra(oaid);
                        OaidLoader.setOaid(OaidLoader.this, oaid);
                        storage.putString(StringDecoder.decode(""), oaid);
                    } else {
                        reportResult(context, 200, oaid);
                        OaidLoader.deliverOaid(OaidLoader.this, oaid, callback);
                    }
                }
            }).loadOaid(context);
        } else {
            new OaidCallbackHelper(new OaidCallbackHelper.Callback() {
                @Override
                public void onError(int errorCode) {
                    if (!persist) {
                        reportResult(context, errorCode, "");
                        LoginManager.getInstance().scheduleLogin(4);
                    }
                }

                @Override
                public void onResult(@NonNull String oaid) {
                    if (persist) {
                        AppSdk.withExtra(oaid);
                        OaidLoader.setOaid(OaidLoader.this, oaid);
                        storage.putString(StringDecoder.decode(""), oaid);
                    } else {
                        reportResult(context, 200, oaid);
                        OaidLoader.deliverOaid(OaidLoader.this, oaid, callback);
                    }
                }
            }).start(context, config.getDebugInfo());
        }

    }

    private boolean isOaidDisabled() {
        return false;
    }

    /**
     * Runs the caller's callback before caching the value, then schedules login with code 3,
     * whereas the failure paths use code 4.
     */
    private void finishWithOaid(String result, Runnable callback) {
        AppSdk.withExtra(result);
        if (callback != null) {
            callback.run();
        }
        //缓存oaid
        storage.putString(StringDecoder.decode(""), result);
        LoginManager.getInstance().scheduleLogin(3);
    }

    /**
     * 获取oaid
     */
    public void fetchOaid(final Context context, final Runnable callback) {
        // A cached value answers immediately; the refresh started after it only updates the cache
        // for later calls.
        if (!TextUtils.isEmpty(oaid)) {
            StringDecoder.decode("");
            String result = StringDecoder.decode("") + oaid;
            finishWithOaid(oaid, callback);
            requestOaidOnce(context);
            return;
        }
        if(initFailed){
            StringDecoder.decode("");
            String result = StringDecoder.decode("");
            LoginManager.getInstance().scheduleLogin(4);
            requestOaidOnce(context);
            return;
        }
        // A reporting request is already in flight, so this call returns without running its
        // callback.
        if(lastRequestTime != -1){
            return;
        }
        lastRequestTime = SystemClock.elapsedRealtime();
        requestOaid(context, false, callback);
    }


    private void reportResult(Context context, int result, String oaid) {
        // Example: a request started at 10,000 ms and finishing at 10,350 ms gives fetchDuration
        // 350.
        long fetchDuration = SystemClock.elapsedRealtime() - lastRequestTime;
        StringDecoder.decode("");
        String strResult = StringDecoder.decode("")
                + fetchDuration + StringDecoder.decode("") + result + StringDecoder.decode("") + oaid;
        // Cleared before the reported check so a later fetchOaid can start a new request even when
        // no event is sent.
        lastRequestTime = -1;
        if (reported) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), fetchDuration);
            // Only code 200 counts as success; listed failure codes pick a message and any other
            // code keeps the default one.
            jsonObject.put(StringDecoder.decode(""), result == 200);
            if (result != 200) {
                String errorMsg = StringDecoder.decode("");
                if (result == 500) {
                    errorMsg = StringDecoder.decode("");
                } else if (result == 1008615) {
                    errorMsg = StringDecoder.decode("");
                } else if (result == 1008611) {
                    errorMsg = StringDecoder.decode("");
                } else if (result == 1008612) {
                    errorMsg = StringDecoder.decode("");
                } else if (result == 1008613) {
                    errorMsg = StringDecoder.decode("");
                }
                jsonObject.put(StringDecoder.decode(""), errorMsg);
            } else {
                jsonObject.put(StringDecoder.decode(""), oaid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics2.trackEvent(StringDecoder.decode(""), jsonObject);
        storage.putBoolean(StringDecoder.decode(""), true);
        reported = true;

        // 记录初始化失败
        if(result == 500 && DeviceInfo.checkDevice(context)){
            initFailed = true;
            storage.putBoolean(StringDecoder.decode(""), true);
        }
    }

    /**
     * Static accessors let the anonymous callbacks reach a given instance's private state and
     * methods.
     */
    public static AdPrefs getStorage(OaidLoader instance) {
        return instance.storage;
    }

    public static String setOaid(OaidLoader instance, String oaid) {
        return instance.oaid = oaid;
    }

    public static void reportResultFor(OaidLoader instance, Context context, int result, String oaid) {
        instance.reportResult(context, result, oaid);
    }

    public static void deliverOaid(OaidLoader instance, String oaid, Runnable callback) {
        instance.finishWithOaid(oaid, callback);
    }
}
