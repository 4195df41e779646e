/*
 * Sends a POST with an empty JSON body to an address built by ApiBase, and passes the server's
 * JSON reply or error straight to the caller's listeners. The request is assembled through the
 * inherited builder, then built and sent in one chain.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/** Asks the login server for this device's user info. */
public class UserInfoFetcher extends ApiBase {

    public UserInfoFetcher(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return StringDecoder.decode("");
    }

    /**
     * Nothing is retried or cached here; each call sends one new request.
     */
    public void fetch(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        builder()
                .url(buildUrl(StringDecoder.decode("")))
                .jsonBody(new JSONObject())
                .onSuccess(listener)
                .onError(errorListener)
                .method(Request.Method.POST)
                .build()
                .send();
    }
}
