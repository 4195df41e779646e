/*
 * Turns a builder's settings into a Volley request that carries a signed common body. The builder
 * gathers URL, method, JSON parameters, listeners and retry policy, and build creates the factory
 * subclass. send builds the common body with a timestamp and signature, asks the subclass for the
 * Volley request, and queues it. The subclass decides how the signed body and parameters become
 * the request's payload.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.xiang.yun.encode.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request built by a {@link BaseBuilder} and sent with the signed common body: the subclass makes the
 * Volley request ({@link #createRequest}) from that body and the caller's parameters.
 *
 * @param <F> the request class
 * @param <T> what its listener gets
 */
public abstract class BaseRequestFactory<F extends BaseRequestFactory<F, T>, T> {

    protected final Context context;
    protected final RequestQueue requestQueue;
    protected final String url;
    protected final int method;
    protected final JSONObject params;
    protected final JSONObject requestBody;
    protected final Response.Listener<T> listener;
    protected final Response.ErrorListener errorListener;
    protected final RetryPolicy retryPolicy;
    protected boolean encrypted;
    protected int expectedCode;
    protected int requestMode;

    /**
     * Copies every builder setting once, so later builder calls do not change a factory already
     * built.
     */
    protected BaseRequestFactory(BaseBuilder<F, T> builder) {
        this.context = builder.context;
        this.requestQueue = builder.requestQueue;
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        // Holds the same JSONObject as params, so a change through either field shows in both.
        this.requestBody = builder.params;
        this.listener = builder.listener;
        this.errorListener = builder.errorListener;
        this.retryPolicy = builder.retryPolicy;
        // Copied from the builder, where it starts as true.
        this.encrypted = builder.encrypted;
    }

    /** The Volley request for the signed common body and the request's parameters. */
    public abstract Request<?> createRequest(String signedBody, JSONObject body);

    /** The common body with the time and its signature, as JSON text. */
    protected String buildSignedBody() throws JSONException {
        // The common device and app fields come first; every step below adds to this one object.
        JSONObject base = UrlBuilder.createBase(context);
        // The timestamp is added before signing, so both signing steps see it.
        base.put("timestamp", System.currentTimeMillis());
        // ParamSigner runs first and EncodeUtils.generateSign then signs the object as ParamSigner
        // left it, so swapping the two would change the signature value.
        ParamSigner.sign(base);
        base.put("signature", EncodeUtils.generateSign(base));
        return base.toString();
    }

    /**
     * Each call builds a fresh signed body with a new timestamp and queues one new request.
     */
    public void send() {
        String signedBody;
        try {
            signedBody = buildSignedBody();
        } catch (JSONException e) {
            // When the body cannot be built, the request is still created and queued, with an
            // empty string as its signed body.
            signedBody = "";
        }
        requestQueue.add(createRequest(signedBody, params));
    }

    /**
     * Fluent setters with two names each; every setter returns the same builder so calls chain.
     */
    public abstract static class BaseBuilder<F extends BaseRequestFactory<F, T>, T> {
        protected final Context context;
        protected final RequestQueue requestQueue;
        protected String url;
        /**
         * POST unless method or setMethod says otherwise.
         */
        protected int method = Request.Method.POST;
        protected JSONObject params;
        protected Response.Listener<T> listener;
        protected Response.ErrorListener errorListener;
        protected RetryPolicy retryPolicy;
        /**
         * The encrypted flag starts true and no setter here changes it.
         */
        protected boolean encrypted = true;

        protected BaseBuilder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
        }

        public abstract F build();

        public BaseBuilder<F, T> url(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<F, T> setUrl(String url) {
            return url(url);
        }

        public BaseBuilder<F, T> json(JSONObject params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<F, T> setParams(JSONObject params) {
            return json(params);
        }

        public BaseBuilder<F, T> method(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<F, T> setMethod(int method) {
            return method(method);
        }

        public BaseBuilder<F, T> success(Response.Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public BaseBuilder<F, T> setSuccessListener(Response.Listener<T> listener) {
            return success(listener);
        }

        public BaseBuilder<F, T> fail(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public BaseBuilder<F, T> setErrorListener(Response.ErrorListener errorListener) {
            return fail(errorListener);
        }

        public BaseBuilder<F, T> retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }
    }
}
