/*
 * Sends JSON requests to four endpoints through the request builder from BaseNetController, with
 * method code 1 on every call and the caller's success and error listeners passed straight into
 * each request. Endpoint paths and body keys come from EncodedStrings. Every URL is built by
 * resolveUrl, which joins the UrlBuilder host, this client's base path and the endpoint. Each
 * method only starts a request; results arrive later through the listeners the caller supplied.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestClient extends BaseNetController {

    /**
     * Endpoint paths are decoded once, when the class loads, and reused by every request after
     * that.
     */
    private static final String ENDPOINT_SUBMIT = EncodedStrings.decode("");
    private static final String ENDPOINT_FETCH = EncodedStrings.decode("");
    private static final String ENDPOINT_CHECK = EncodedStrings.decode("");
    private static final String ENDPOINT_BATCH = EncodedStrings.decode("");

    public ApiRequestClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return EncodedStrings.decode("");
    }

    @Override
    public String resolveUrl(String relativePath) {
        return UrlBuilder.buildUrl(UrlBuilder.getHost(), getBaseUrl(), relativePath);
    }

    /**
     * If a JSON put throws, the error is only printed, so the request still goes out with whatever
     * keys were added before the failure.
     */
    public void submitData(String path, String name, String ip, String actionName, Response.Listener<JSONObject> onSuccess, Response.ErrorListener onError) {
        JSONObject body = new JSONObject();
        try {
            body.put(EncodedStrings.decode(""), path);
            body.put(EncodedStrings.decode(""), name);
            body.put(EncodedStrings.decode(""), ip);
            body.put(EncodedStrings.decode(""), actionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBuilder()
                .url(resolveUrl(ENDPOINT_SUBMIT))
                .jsonBody(body)
                .successListener(onSuccess)
                .errorListener(onError)
                .method(1)
                .build()
                .request();
    }

    public void fetchData(Response.Listener<JSONObject> onSuccess, Response.ErrorListener onError) {
        // The body is deliberately null here; checkStatus passes null inline for the same reason.
        JSONObject body = null;
        requestBuilder()
                .url(resolveUrl(ENDPOINT_FETCH))
                .jsonBody(body)
                .successListener(onSuccess)
                .errorListener(onError)
                .method(1)
                .build()
                .request();
    }

    /**
     * Each map entry becomes its own two-key object in the array, in the map's iteration order, so
     * an empty map sends an empty array. If a put fails, that entry's object is left partial but
     * is still appended.
     */
    public void uploadBatch(Map<String, String> items, Response.Listener<JSONObject> onSuccess, Response.ErrorListener onError) {
        JSONArray arr = new JSONArray();
        for (Map.Entry<String, String> e : items.entrySet()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(EncodedStrings.decode(""), e.getKey());
                obj.put(EncodedStrings.decode(""), e.getValue());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            arr.put(obj);
        }
        requestBuilder()
                .url(resolveUrl(ENDPOINT_BATCH))
                .jsonArrayBody(arr)
                .successListener(onSuccess)
                .errorListener(onError)
                .method(1)
                .build()
                .request();
    }

    public void checkStatus(Response.Listener<JSONObject> onSuccess, Response.ErrorListener onError) {
        requestBuilder()
                .url(resolveUrl(ENDPOINT_CHECK))
                .jsonBody(null)
                .successListener(onSuccess)
                .errorListener(onError)
                .method(1)
                .build()
                .request();
    }
}
