/*
 * A process-wide singleton sends POST requests with an empty JSON body through JsonApiRequest and
 * turns the answer's data field into beans with fastjson. preLoad parses a list, while the two
 * single-object requests share requestData with the bean class. In each handler every path calls
 * the callback once: a network failure or a parse exception goes to onFailure with its message,
 * and parsed data goes to onSuccess.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.xiang.yun.major.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xiang.yun.major.adcore.ad.data.PreLoadBean;
import com.xiang.yun.major.adcore.ad.loader.config.AdProdID2PosAdIDBean;

import org.json.JSONObject;

import java.util.List;

/**
 * The ad server's preload requests: the product-to-position id mappings that AdConfigManager loads.
 * The answer carries the list under "data".
 */
public class PreLoadRequester extends ApiBase {
    /**
     * Volatile so that the double-checked getInstance never hands out a half-built object.
     */
    private static volatile PreLoadRequester instance;

    private PreLoadRequester(Context context) {
        super(context);
    }

    public static PreLoadRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (PreLoadRequester.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton doesn't hold the first
                    // caller's activity; contexts passed by later calls are ignored.
                    instance = new PreLoadRequester(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Loads the product-to-position id mappings. */
    public void preLoad(final ResponseCallback<List<AdProdID2PosAdIDBean>> callback) {
        JsonApiRequest request = (JsonApiRequest) JsonApiRequest.newBuilder(context)
                .url(buildUrl(""))
                .json(new JSONObject())
                .method(Request.Method.POST)
                .success(response -> {
                    List<AdProdID2PosAdIDBean> list;
                    try {
                        // A missing data field falls back to an empty array, which gives an empty
                        // list rather than a failure.
                        list = JSON.parseArray(response.optString("data", "[]"), AdProdID2PosAdIDBean.class);
                    } catch (Exception e) {
                        callback.onFailure(e.getMessage());
                        // The return keeps a failed parse from also reaching onSuccess.
                        return;
                    }
                    callback.onSuccess(list);
                })
                .fail(error -> callback.onFailure(error.getMessage()))
                .build();
        request.send();
    }

    /** Loads the high-price positions' config (HighEcpmPositionLoader), under "data". */
    public void requestHighEcpmConfig(final ResponseCallback<HighEcpmPositionConfigBean> callback) {
        requestData(HighEcpmPositionConfigBean.class, callback);
    }

    /** Loads the preload config (AdPreloadManager), under "data". */
    public void request(final ResponseCallback<PreLoadBean> callback) {
        requestData(PreLoadBean.class, callback);
    }

    /**
     * The class argument tells fastjson which bean to build, so T comes back typed without a cast.
     */
    private <T> void requestData(final Class<T> type, final ResponseCallback<T> callback) {
        JsonApiRequest request = (JsonApiRequest) JsonApiRequest.newBuilder(context)
                .url(buildUrl(""))
                .json(new JSONObject())
                .method(Request.Method.POST)
                .success(response -> {
                    T data;
                    try {
                        // A missing data field falls back to an empty object, so the bean is built
                        // with none of its fields set.
                        data = JSON.parseObject(response.optString("data", "{}"), type);
                    } catch (Exception e) {
                        callback.onFailure(e.getMessage());
                        return;
                    }
                    callback.onSuccess(data);
                })
                .fail(error -> callback.onFailure(error.getMessage()))
                .build();
        request.send();
    }
}
