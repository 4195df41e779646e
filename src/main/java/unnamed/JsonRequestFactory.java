/*
 * Builds Volley JSON requests on top of ApiRequest2 and passes their results to caller listeners.
 * The nested Builder collects request settings into an ApiRequest2.Builder and keeps two
 * JSONObject listeners of its own. The constructor hands that helper to the superclass and copies
 * the listeners. createRequest wires the ApiJsonRequest callbacks to deliverResponse and
 * deliverError, which pass results on to the inherited successListener and errorListener and to
 * callback. getBody caches the body it returns so that deliverError can later hand it to callback.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonRequestFactory extends ApiRequest2 {

    /**
     * Receives each successful response through the inherited successListener that the constructor
     * sets up; may be null.
     */
    private final Response.Listener<JSONObject> listener;
    /**
     * Set by Builder.setErrorListenerCallback; on an error it receives the cached request body,
     * not the VolleyError.
     */
    private final Response.Listener<JSONObject> callback;
    /**
     * Last value returned by getBody; it stays null until getBody runs, and callback then receives
     * that null.
     */
    private JSONObject response;

    public static class Builder {
        /**
         * Holds every request setting except the two JSONObject listeners, and is passed straight
         * to the ApiRequest2 constructor.
         */
        private final ApiRequest2.Builder helper;
        private Response.Listener<JSONObject> successListener;
        /**
         * Filled by setErrorListenerCallback, unlike setErrorListener, which stores a
         * Response.ErrorListener in the helper instead.
         */
        private Response.Listener<JSONObject> errorListener;

        public Builder(Context context) {
            helper = ApiRequest2.newBuilder(context);
        }

        public Builder setUrl(String url) {
            helper.setUrl(url);
            return this;
        }

        public Builder setParams(JSONObject params) {
            helper.setParams(params);
            return this;
        }

        public Builder setJsonArray(JSONArray jsonArray) {
            helper.setParamArray(jsonArray);
            return this;
        }

        public Builder setMethod(int method) {
            helper.setMethod(method);
            return this;
        }

        public Builder setTimeout(int timeout) {
            helper.setTimeout(timeout);
            return this;
        }

        public Builder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            helper.setRetryPolicy(retryPolicy);
            return this;
        }

        public Builder setSuccessListener(Response.Listener<JSONObject> listener) {
            this.successListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener listener) {
            helper.setErrorListener(listener);
            return this;
        }

        public Builder setErrorListenerCallback(Response.Listener<JSONObject> listener) {
            this.errorListener = listener;
            return this;
        }

        public JsonRequestFactory build() {
            return new JsonRequestFactory(this);
        }

        /**
         * These static accessors let the outer constructor read the builder's private state; the
         * listener getters return raw Response.Listener types.
         */
        public static ApiRequest2.Builder getHelper(Builder builder) {
            return builder.helper;
        }

        public static Response.Listener getSuccessListener(Builder builder) {
            return builder.successListener;
        }

        public static Response.Listener getErrorListener(Builder builder) {
            return builder.errorListener;
        }
    }

    public JsonRequestFactory(Builder builder) {
        super(Builder.getHelper(builder));
        listener = Builder.getSuccessListener(builder);
        callback = Builder.getErrorListener(builder);
        // Points the inherited successListener at listener so that deliverResponse reaches it; the
        // null check runs on every response, so a null listener simply drops the response.
        successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The listener gets the raw response.
                if (getListener(JsonRequestFactory.this) != null) {
                    getListener(JsonRequestFactory.this).onResponse(response);
                }
            }
        };
    }

    public static Response.Listener getListener(JsonRequestFactory factory) {
        return factory.listener;
    }

    public static Response.Listener getCallback(JsonRequestFactory factory) {
        return factory.callback;
    }

    public static JSONObject getResponse(JsonRequestFactory factory) {
        return factory.response;
    }

    @Override
    public JSONObject getBody() {
        // Keeps the superclass body so that deliverError can later pass it to callback.
        response = super.getBody();
        return response;
    }

    @Override
    public Request<?> createRequest(final String requestId, JSONObject params) {
        // Both outcomes are routed back through this instance with requestId attached; the
        // builder's timeout goes to ApiJsonRequest separately from any retry policy.
        Request<JSONObject> request = new ApiJsonRequest(method, url, params, requestId,
                response -> deliverResponse(requestId, response),
                error -> deliverError(requestId, error), timeout);

        // Without a configured policy: 30 s timeout, no retries.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // Arguments are the initial timeout in ms, the maximum retries and the backoff
            // multiplier: a single attempt that waits up to 30000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        }

        // Describes the request; the built strings are not used.
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        String methodStr = StringDecoder.decode("") + method;
        StringDecoder.decode("");
        String urlStr = StringDecoder.decode("") + url;
        // When paramArray is set it takes precedence over params in the description.
        if (this.paramArray != null) {
            StringDecoder.decode("");
            String paramsStr = StringDecoder.decode("") + paramArray.toString();
        } else {
            StringDecoder.decode("");
            String paramsStr = StringDecoder.decode("") +
                    (this.params != null ? this.params.toString() : "");
        }
        StringDecoder.decode("");
        String requestIdStr = StringDecoder.decode("") + requestId;
        StringDecoder.decode("");
        StringDecoder.decode("");

        return request;
    }

    private void deliverResponse(final String requestId, JSONObject response) {
        // Describes the response; the built strings are not used.
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        String methodStr = StringDecoder.decode("") + method;
        StringDecoder.decode("");
        String urlStr = StringDecoder.decode("") + url;
        StringDecoder.decode("");
        String paramsStr = StringDecoder.decode("") +
                (params != null ? params.toString() : "");
        StringDecoder.decode("");
        String requestIdStr = StringDecoder.decode("") + requestId;
        StringDecoder.decode("");
        String responseStr = StringDecoder.decode("") +
                (response != null ? response.toString() : "");
        StringDecoder.decode("");
        StringDecoder.decode("");

        // Normally this is the forwarding listener from the constructor, which hands the response
        // to listener.
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }

    private void deliverError(final String requestId, VolleyError error) {
        // Describes the error; the built strings are not used.
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        String methodStr = StringDecoder.decode("") + method;
        StringDecoder.decode("");
        String urlStr = StringDecoder.decode("") + url;
        StringDecoder.decode("");
        String paramsStr = StringDecoder.decode("") +
                (params != null ? params.toString() : "");
        StringDecoder.decode("");
        String requestIdStr = StringDecoder.decode("") + requestId;
        StringDecoder.decode("");
        String errorStr = StringDecoder.decode("") +
                (error != null ? error.getMessage() : "");
        StringDecoder.decode("");
        StringDecoder.decode("");

        // The two error paths fire independently, and each one is skipped when its listener is
        // null.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
