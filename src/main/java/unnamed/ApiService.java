/*
 * Builds and sends three JSON requests through the request builder inherited from ApiBase. Each
 * method resolves its endpoint with buildPath, fills a JSONObject, attaches the caller's success
 * and error listeners, passes a method code and calls send. Results reach the caller only through
 * those listeners. If building the payload or the request throws, the exception is printed and
 * dropped, and this code calls neither listener.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class ApiService extends ApiBase {

    private final String tag = getClass().getSimpleName();

    public ApiService(Context context) {
        super(context);
    }

    @Override
    public String getRequestPath() {
        return StringDecoder.decode("");
    }

    public void submitRecord(int recordType, int subType, String ext1,
                             Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = buildPath(StringDecoder.decode(""));
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), recordType);
            // The sub-type key is written only for positive values, so 0 or any negative value
            // leaves it out of the payload rather than sending it.
            if (subType > 0) payload.put(StringDecoder.decode(""), subType);
            payload.put(StringDecoder.decode(""), ext1);
            // The method code here is 1, against 2 in submitEvent and 0 in fetchData; each code is
            // passed to the builder as given.
            requestBuilder().url(url).body(payload).success(successListener).error(errorListener).method(1).build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitEvent(int eventType, int duration, String details,
                            Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = buildPath(StringDecoder.decode(""));
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), eventType);
            payload.put(StringDecoder.decode(""), duration);
            payload.put(StringDecoder.decode(""), details);
            requestBuilder().url(url).body(payload).success(successListener).error(errorListener).method(2).build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchData(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = buildPath(StringDecoder.decode(""));
        try {
            JSONObject payload = new JSONObject();
            // An empty JSONObject is still attached as the body, so the builder gets a body even
            // though there is nothing to send.
            requestBuilder().url(url).body(payload).success(successListener).error(errorListener).method(0).build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
