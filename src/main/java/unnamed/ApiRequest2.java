/*
 * Builds and sends a JSON request through a Volley RequestQueue. A Builder gathers the URL, a
 * params object or array, listeners, method, timeout, retry policy and queue, and the constructor
 * copies them into public fields. enqueue or enqueueOpen signs a base body made from the context
 * plus a current timestamp, takes the JSON payload from getBody, wraps both in an ApiJsonRequest
 * and adds it to the queue. Volley then calls deliverResponse or deliverError, which pass the
 * result on to the stored listener when one is set. If signing throws JSONException, the stack
 * trace is printed and nothing is queued.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xiang.yun.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest2 {
    /**
     * Payload used when paramArray is null or empty; build() replaces a null value with an empty
     * object, so a built request never holds null here.
     */
    public JSONObject params;
    /**
     * When non-null and non-empty, getBody uses this and ignores params.
     */
    public JSONArray paramArray;
    public Response.Listener<JSONObject> successListener;
    public Response.ErrorListener errorListener;
    /**
     * The annotation checks nothing at run time; only Builder.build() rejects a null url, by
     * throwing.
     */
    @NonNull
    public String url;
    public Context context;
    /**
     * Passed unchanged to ApiJsonRequest; the Builder default is 0.
     */
    public int timeout;
    /**
     * Volley method code passed to ApiJsonRequest; the Builder default 1 is Request.Method.POST in
     * Volley.
     */
    public int method;
    /**
     * When null, createRequest uses DefaultRetryPolicy(10000, 1, 1f) instead.
     */
    public DefaultRetryPolicy retryPolicy;
    public RequestQueue requestQueue;


    /**
     * Reads each Builder field through its static getter and does no checks of its own; only
     * build() checks url and fills in params.
     */
    public ApiRequest2(Builder builder) {
        this.params = Builder.getParams(builder);
        this.paramArray = Builder.getParamArray(builder);
        this.url = Builder.getUrl(builder);
        this.successListener = Builder.getSuccessListener(builder);
        this.errorListener = Builder.getErrorListener(builder);
        this.context = Builder.getContext(builder);
        this.retryPolicy = Builder.getRetryPolicy(builder);
        this.requestQueue = Builder.getRequestQueue(builder);
        this.method = Builder.getMethod(builder);
        this.timeout = Builder.getTimeout(builder);
    }
    /**
     * Every Builder made here shares the queue that QueueHelper.getQueue returns for the context;
     * the caller still has to set a url before build().
     */
    public static Builder newBuilder(Context context) {
        // 使用volley的队列
        return Builder.create(context, QueueHelper.getQueue(context));
    }
    /**
     * Example: a two-item paramArray goes to UrlBuilder.fromArray and params is ignored; a null or
     * zero-length array falls back to UrlBuilder.fromObject(params).
     */
    public JSONObject getBody() {
        JSONObject result;
        if (paramArray != null && paramArray.length() > 0) {
            result = UrlBuilder.fromArray(paramArray);
        } else result = UrlBuilder.fromObject(params);
        return result;
    }

    /**
     * Signing runs first because the signed text is passed to createRequest as the body string and
     * is also captured for the callbacks; on JSONException no request reaches the queue.
     */
    public final void enqueue() {
        try {
            String signedBody = buildSignedBody(false);
            JSONObject jsonRequestBody = getBody();
            Request<?> request = createRequest(signedBody, jsonRequestBody);
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Both lambdas capture the same body string, so each callback sees the exact signed text that
     * was handed to ApiJsonRequest.
     */
    public Request<?> createRequest(final String body, JSONObject jsonRequestBody) {
        Request<JSONObject> jsonRequest = new ApiJsonRequest(method, url,
                jsonRequestBody, body,
                response-> deliverResponse(body, response),
                error -> deliverError(body, error),timeout);
        // Volley adds current timeout times the multiplier on each retry, so the default allows
        // one retry, with the timeout growing from 10000 ms to 10000 + 10000×1 = 20000 ms.
        if(retryPolicy!=null) {
            jsonRequest.setRetryPolicy(retryPolicy);
        }else {
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        }
        // request description is assembled but not printed
        StringDecoder.decode("");
        StringDecoder.decode("");
        String methodLine = StringDecoder.decode("") + method;
        String urlLine = StringDecoder.decode("") + url;
        // Here the array is chosen whenever it is non-null, even when empty, whereas getBody also
        // needs a non-zero length before it uses the array.
        if(paramArray!=null) {
            String arrayLine = StringDecoder.decode("") + paramArray.toString();
        } else {
            StringBuilder sb = new StringBuilder().append(StringDecoder.decode(""));
            sb.append(params!=null?params.toString():"").toString();
        }
        String bodyLine = StringDecoder.decode("") + body;
        StringDecoder.decode("");
        return jsonRequest;
    }
    /**
     * Builds the same request description as createRequest, plus the error message, then forwards
     * the VolleyError unchanged; with no errorListener the error is not passed on.
     */
    private void deliverError(String body, VolleyError error) {
        StringDecoder.decode("");
        StringDecoder.decode("");
        String methodLine = StringDecoder.decode("") + method;
        String urlLine = StringDecoder.decode("") + url;
        StringBuilder sb = new StringBuilder().append(StringDecoder.decode(""));
        sb.append(params!=null?params.toString():"").toString();
        String bodyLine = StringDecoder.decode("") + body;
        new StringBuilder().append(StringDecoder.decode(""))
                .append((error!=null)?error.getMessage():"").toString();
        StringDecoder.decode("");

        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
    /**
     * 处理成功返回
     *
     * @param response 返回的内容
     */
    private void deliverResponse(String body, JSONObject response) {
        // Same steps as deliverError, but adds the response text and passes the parsed JSONObject
        // on to successListener when it is set.
        StringDecoder.decode("");
        StringDecoder.decode("");
        String methodLine = StringDecoder.decode("") + method;
        String urlLine = StringDecoder.decode("") + url;
        StringBuilder sb = new StringBuilder().append(StringDecoder.decode(""));
        sb.append(params!=null?params.toString():"").toString();
        String bodyLine = StringDecoder.decode("") + body;
        new StringBuilder().append(StringDecoder.decode(""))
                .append(response!=null?response.toString():"").toString();
        StringDecoder.decode("");

        if (successListener != null) {
            successListener.onResponse(response);
        }
    }
    /**
     * Builds the base body with a timestamp and a signature.
     *
     * @param isLock selects the open signature instead of the normal one
     * @return the signed body as JSON text
     */
    public String buildSignedBody(boolean isLock) throws JSONException {
        // UrlBuilder.createBase supplies the common fields from the context; the timestamp is put
        // in before signing, so it is part of what the signer reads.
        JSONObject jsonObject = UrlBuilder.createBase(context);
        jsonObject.put(StringDecoder.decode(""), System.currentTimeMillis());

        String sign ;
        // true (from enqueueOpen) selects generateOpenSign and false (from enqueue) selects
        // generateSign; both read the object with the timestamp already in it.
        if (isLock)
            sign = EncodeUtils.generateOpenSign(jsonObject);
        else
            sign = EncodeUtils.generateSign(jsonObject);
        // The signature is stored only after it is computed, so it is not part of its own input;
        // ParamSigner.sign then receives the object with both added fields.
        jsonObject.put(StringDecoder.decode(""), sign);
        ParamSigner.sign(jsonObject);
        // Returned as text rather than as a JSONObject, because createRequest takes it as the
        // separate body string next to the payload from getBody.
        return jsonObject.toString();
    }

    /**
     * Same sequence as enqueue, except that the body is signed with the open variant.
     */
    public final void enqueueOpen() {
        try {
            String signedBody = buildSignedBody(true);
            JSONObject jsonRequestBody = getBody();
            Request<?> request = createRequest(signedBody, jsonRequestBody);
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setter returns this so calls can be chained; the static getters are how the outer
     * constructor reads the private fields.
     */
    public static class Builder {
        private String url;
        private JSONObject params;
        private Response.Listener<JSONObject> successListener;
        private Response.ErrorListener errorListener;
        private JSONArray paramArray;
        private Context context;
        private int timeout = 0;

        /**
         * Default 1 is Volley's POST code.
         */
        private int method = 1;
        private DefaultRetryPolicy retryPolicy;
        private RequestQueue requestQueue;
        /**
         * Reachable only through create, which also attaches the queue; no setter exists for
         * requestQueue.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context, RequestQueue requestQueue) {
            Builder builder = new Builder(context);
            builder.requestQueue = requestQueue;
            return builder;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        /**
         * A missing params object becomes an empty one, and a null url throws
         * IllegalArgumentException before any ApiRequest2 is created.
         */
        public ApiRequest2 build() {
            if (params == null) {
                params = new JSONObject();
            }
            if (url==null) {
               throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new ApiRequest2(this);
        }

        public Builder setSuccessListener(Response.Listener<JSONObject> successListener) {
            this.successListener = successListener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * When non-empty, this array takes precedence over params in getBody.
         */
        public Builder setParamArray(JSONArray paramArray) {
            this.paramArray = paramArray;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public static JSONArray getParamArray(Builder builder) {
            return builder.paramArray;
        }

        /**
         * Returns a raw type, so the constructor's assignment to the typed listener field is an
         * unchecked conversion.
         */
        public static Response.Listener getSuccessListener(Builder builder) {
            return builder.successListener;
        }

        public static RequestQueue getRequestQueue(Builder builder) {
            return builder.requestQueue;
        }

        public static Response.ErrorListener getErrorListener(Builder builder) {
            return builder.errorListener;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getMethod(Builder builder) {
            return builder.method;
        }

        public static DefaultRetryPolicy getRetryPolicy(Builder builder) {
            return builder.retryPolicy;
        }

        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }
    }
    /**
     * Decoded once, when the class is initialised.
     */
    public static final String key = StringDecoder.decode("");

}
