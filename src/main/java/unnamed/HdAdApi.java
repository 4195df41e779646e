/*
 * Posts a JSON body carrying the ad id to the ad service's address and hands the answer or error
 * to the caller's Volley listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** Asks the ad service (at the app's API host setting) for an interactive ad. */
public class HdAdApi {
    private final Context context;

    public HdAdApi(Context context) {
        this.context = context;
    }

    public void requestAd(String adId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("adId", adId);
        } catch (Exception ignored) {
        }
        // The address joins the host setting with two path parts obtained from StringDecoder.
        String url = UrlBuilder.buildUrl(UrlBuilder.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        // Queued on the context's shared Volley queue; the call returns at once and the listeners
        // hear the outcome later.
        QueueHelper.getQueue(context).add(new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener));
    }
}
