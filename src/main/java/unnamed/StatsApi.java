/*
 * Three POST calls to the login server, each building a small JSON body and sending it through the
 * shared post helper, which turns a key passed through StringDecoder into an address with the base
 * class's buildUrl. Status and count reports pass no listeners, so their outcome is never seen;
 * only uploadDeviceInfo hands its listeners on. A JSONException while filling a body is ignored,
 * and the body is sent with whatever fields it already holds.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** The login server's device calls: the device's status and count reports, and its login by device. */
public class StatsApi extends ApiBase {

    public StatsApi(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return StringDecoder.decode("");
    }

    public void sendStatus(int statusCode, String remark) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", statusCode);
            body.put("remark", remark);
        } catch (JSONException ignored) {
        }
        post(StringDecoder.decode(""), body, null, null);
    }

    public void reportCount(int count) {
        JSONObject body = new JSONObject();
        try {
            body.put("count", count);
        } catch (JSONException ignored) {
        }
        post(StringDecoder.decode(""), body, null, null);
    }

    /** Sends the device's info; the server answers with the device user's login state. */
    public void uploadDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("deviceId", DeviceInfo.getDeviceId(context));
        } catch (JSONException ignored) {
        }
        post(StringDecoder.decode(""), body, listener, errorListener);
    }

    /**
     * Either listener may be null; the request is built and sent in one step, and nothing is
     * returned to the caller.
     */
    private void post(String key, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        builder()
                .url(buildUrl(key))
                .jsonBody(body)
                .onSuccess(listener)
                .onError(errorListener)
                .method(Request.Method.POST)
                .build()
                .send();
    }
}
