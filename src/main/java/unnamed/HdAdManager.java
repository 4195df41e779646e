/*
 * Fetches interactive ad data through HdAdApi, parses the response JSON into an HdAdBean with
 * fastjson, and reports the result to an AdLoadCallback on the main thread. One shared instance,
 * built on the first getInstance call, holds the application context and the API object. Success
 * is reported only when the bean parses and has a non-empty jump protocol; those other cases and
 * Volley errors go through notifyFailure, which posts onError. sendPing sends a GET to a report
 * URL through the shared request queue, and nothing is passed back to the caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.xiang.yun.component.beans.HdAdBean;
import com.xiang.yun.major.adcore.ad.adsources.hudong_ad.data.HdAdData;

import org.json.JSONObject;

/**
 * 互动广告管理器
 */
public class HdAdManager {
    /**
     * volatile修饰符确保多线程可见性
     * 保持单例模式的线程安全
     */
    private static volatile HdAdManager instance;
    private static final String LOG_TAG = StringDecoder.decode("");
    private final HdAdApi hdAdApi;
    private Context appContext;

    /**
     * Keeps the application context rather than the caller's context, so the long-lived singleton
     * does not hold on to an Activity.
     */
    private HdAdManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.hdAdApi = new HdAdApi(this.appContext);
    }

    /**
     * Double-checked locking over the volatile field; the context from the first call builds the
     * instance, and contexts passed on later calls are ignored.
     */
    public static HdAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HdAdManager.class) {
                if (instance == null) {
                    instance = new HdAdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求互动广告
     *
     * @param adId     广告ID
     * @param listener 广告加载回调
     */
    public void fetchHdAd(String adId, AdLoadCallback listener) {
        // The ad id goes to HdAdApi; the success listener below parses the response and the error
        // listener forwards the Volley error.
        hdAdApi.requestAd(adId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 解析广告数据
                final HdAdBean hdAdBean = JSON.parseObject(response.optString(StringDecoder.decode(""))
                        , HdAdBean.class);
                // A response field that fastjson cannot turn into a bean yields null, which is
                // reported as a failure.
                if (hdAdBean == null) {
                    notifyFailure(HdAdManager.this, listener, StringDecoder.decode("")
                    );
                    return;
                }
                // A bean without a jump protocol counts as a failed load, not as a loaded ad.
                if (TextUtils.isEmpty(hdAdBean.getJumpProtocol())) {
                    notifyFailure(HdAdManager.this, listener, StringDecoder.decode("")
                    );
                    return;
                }
                // 主线程回调
                if (listener != null) {
                    // HdAdData is created inside the main-thread Runnable and then delivered; with
                    // a null listener a successful response is dropped silently.
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            HdAdData hdAdData = new HdAdData(hdAdBean, listener);
                            listener.onAdLoaded(hdAdData);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error message becomes the failure reason and may be null.
                notifyFailure(HdAdManager.this, listener, error.getMessage());
            }
        });
    }

    /**
     * 提交上报请求
     *
     * @param url 上报URL
     */
    public void sendPing(String url) {
        // Null or empty URLs return at once, so no request is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // GET request with an empty JSON body; both callbacks keep their results local, so the
        // caller learns nothing about the outcome.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StringDecoder.decode("");
                String message = StringDecoder.decode("") + error.getMessage();
            }
        });
        // 加入请求队列
        QueueHelper.getQueue(appContext).add(request);
    }

    /**
     * 加载失败通用回调
     */
    public static void notifyFailure(HdAdManager self, final AdLoadCallback listener, final String reason) {
        // Static entry point that delegates to the given instance's postCallback.
        self.postCallback(listener, reason);
    }

    private void postCallback(final AdLoadCallback listener, final String reason) {
        // Null listeners are accepted and simply get no callback.
        if (listener == null) return;
        // onError always runs on the main thread, whatever thread the failure came from.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(reason);
            }
        });
    }
}
