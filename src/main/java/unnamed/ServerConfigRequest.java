/*
 * Sends a JSON body as a POST request through the ApiBase request builder to a URL built by
 * buildUrl. The caller's success and error listeners receive the result directly. getPath
 * overrides the parent class's path.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 服务端应用配置请求类
 */
public class ServerConfigRequest extends ApiBase {

    private final String requestUrl;

    /**
     * requestUrl is set once here and not read by this class's own methods.
     */
    public ServerConfigRequest(Context context) {
        super(context);
        requestUrl = StringDecoder.decode("");
    }

    /*
    重载取代父类方法
     */
    @Override
    public String getPath() {
        return StringDecoder.decode("");
    }

    /*
    以POST方式提交JSON数据
     */
    public void postJson(@NonNull JSONObject paramJson, Response.Listener<JSONObject>
            successListener, Response.ErrorListener errorListener) {
        // The absolute URL is built from two decoded arguments on each call, not taken from
        // requestUrl.
        String absoluteUrl = buildUrl(StringDecoder.decode(""), StringDecoder.decode(""));

        // The request is configured as POST with the caller's JSON and listeners; build creates it
        // and send dispatches it.
        builder()
                .url(absoluteUrl)
                .jsonBody(paramJson)
                .onSuccess(successListener)
                .onError(errorListener)
                .method(Request.Method.POST)
                .build()
                .send();

    }


    public void sendRequest(int postJson, String getRequestId, String cachePolicy, String cacheTime, String pair, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {

    }
}
