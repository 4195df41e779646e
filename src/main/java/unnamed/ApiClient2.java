/*
 * Wraps the app's API calls in three entry points that all end in send. send hands the method,
 * address, parameters and both listeners to a JsonRequestFactory builder and enqueues the built
 * request at once. postJson and getJson target UrlBuilder's base address, while post resolves a
 * path key through ApiCreator.buildUrl.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Sends JSON to the API server through {@link JsonRequestFactory} (signed common body, JSON answer).
 */
public class ApiClient2 {

    /**
     * Handed to every builder in send; it is the client's only state.
     */
    private final Context context;

    public ApiClient2(Context context) {
        this.context = context;
    }

    public void postJson(JSONObject params, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        send(Request.Method.POST, UrlBuilder.getBaseUrl(), params, listener, errorListener);
    }

    public void getJson(JSONObject params, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        send(Request.Method.GET, UrlBuilder.getBaseUrl(), params, listener, errorListener);
    }

    /** Posts the data to the API path named by the key. */
    public void post(String key, JSONObject data, Response.Listener<JSONObject> listener,
                     Response.ErrorListener errorListener) {
        send(Request.Method.POST, ApiCreator.buildUrl(key), data, listener, errorListener);
    }

    private void send(int method, String url, JSONObject params, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // Nothing is returned, so a caller has no handle to cancel the request; answers and
        // failures arrive only through the two listeners.
        new JsonRequestFactory.Builder(context)
                .setUrl(url)
                .setMethod(method)
                .setParams(params)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .build()
                .enqueue();
    }
}
