/*
 * Sends app requests and analytics events. The instance methods post JSON bodies through the
 * ApiBase request builder and deliver results to Volley listeners. The static methods assemble
 * small JSON attribute objects and hand them to AppSdk.reportEvent. Paths, event names and
 * attribute keys come from StringDecoder.decode, except the two request-body field names.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class EventReporter extends ApiBase {

    public EventReporter(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return StringDecoder.decode("");
    }

    /** Fetches the remote config's text. */
    public void fetchKey(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Posts an empty JSON object and passes the response to the listener as its toString()
        // text.
        builder()
                .url(buildUrl(StringDecoder.decode("")))
                .jsonBody(new JSONObject())
                .onSuccess(response -> listener.onResponse(response.toString()))
                .onError(errorListener)
                .method(Request.Method.POST)
                .build()
                .send();
    }

    /** Tells the server which server this device took and which of its hosts are here. */
    public void requestConfig(String server, List<String> hosts, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        // A null hosts list is sent as an empty JSON array, so the hosts field is still present in
        // the body.
        JSONObject body = new JSONObject();
        try {
            body.put("server", server);
            body.put("hosts", hosts == null ? new JSONArray() : new JSONArray(hosts));
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }
        builder()
                .url(buildUrl(StringDecoder.decode("")))
                .jsonBody(body)
                .onSuccess(listener)
                .onError(errorListener)
                .method(Request.Method.POST)
                .build()
                .send();
    }

    public static void reportTimedEvent(boolean isFirst, long mills, int styleId) {
        reportLongEvent(StringDecoder.decode(""), mills);
    }

    /**
     * Builds an attributes object holding the label and the numeric value under two decoded keys
     * and reports it under one fixed event name. If a JSONException is thrown, it is logged and
     * the event is reported with the attributes set so far.
     */
    public static void reportLongEvent(String label, long data) {
        JSONObject attributes = new JSONObject();
        try {
            attributes.put(StringDecoder.decode(""), label);
            attributes.put(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdk.reportEvent(StringDecoder.decode(""), attributes);
    }

    /**
     * eventType 1 selects one key; every other value, including 0 and negatives, selects the
     * other.
     */
    public static String getEventKey(int eventType) {
        if (eventType == 1) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * Same shape as reportLongEvent, with the boolean outcome as the second attribute.
     */
    public static void reportBooleanEvent(String key, boolean isSuccess) {
        JSONObject attributes = new JSONObject();
        try {
            attributes.put(StringDecoder.decode(""), key);
            attributes.put(StringDecoder.decode(""), isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdk.reportEvent(StringDecoder.decode(""), attributes);
    }

    public static void reportCompositeEvent(boolean isFirst, int styleId, long cost) {
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + isFirst
                + StringDecoder.decode("") + styleId
                + StringDecoder.decode("") + cost;
        String eventName = StringDecoder.decode("");

        // Reports isFirst as the boolean outcome under the event name decoded just above.
        reportBooleanEvent(eventName, isFirst);
    }
}
