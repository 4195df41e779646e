/*
 * A singleton that sends the config request through ApiRequest and adapts its IResponse callbacks
 * for the caller.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blizzard.tool.network.response.IResponse;

/**
 * Fetches the app's start config from the server (its path is one of the hidden strings).
 */
public final class ConfigRequester {
    private static final ConfigRequester INSTANCE = new ConfigRequester();

    private ConfigRequester() {
    }

    public static ConfigRequester getInstance() {
        return INSTANCE;
    }

    /** The ad config request (AdConfigManager.startLoad): its answer as an AdResult, or the error. */
    public void request(Response.Listener<AdResult> listener, Response.ErrorListener errorListener) {
        ApiRequest.newRequest(ApiCreator.build(StringDecoder.decode(""))).enqueue(new IResponse<AdResult>() {
            @Override
            public void onSuccess(AdResult result) {
                // The parsed AdResult is handed on to the Volley listener unchanged.
                listener.onResponse(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure code is dropped; only the message reaches the Volley error listener,
                // wrapped in a VolleyError.
                errorListener.onErrorResponse(new VolleyError(msg));
            }
        });
    }

    /**
     * Sends the same request, but the caller's IResponse gets the raw callbacks with no adapting.
     */
    public static void fetch(IResponse<Object> response) {
        ApiRequest.newRequest(ApiCreator.build(StringDecoder.decode(""))).enqueue(response);
    }
}
