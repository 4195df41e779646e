/*
 * Subclasses supply a path by overriding getRequestPath or getPath, and buildUrl joins the host,
 * that path and a key through UrlBuilder. requestBuilder returns a fluent Builder that fills a
 * JsonRequestFactory.Builder. build wraps the finished request in a Call, and only send or request
 * puts it on the queue. Each of the many alias methods forwards to one main setter.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the API service classes: addresses under the service's path on the API host, and a builder for
 * their JSON requests, which go out through {@link JsonRequestFactory} with the signed common body.
 */
public abstract class ApiBase {

    protected final Context context;

    public ApiBase(Context context) {
        this.context = context;
    }

    /** The service's name, for the logs. */
    public String getTag() {
        return getClass().getSimpleName();
    }

    /** The host the service's requests go to. */
    public String getBaseUrl() {
        return UrlBuilder.getHost();
    }

    /** The service's path on the API host. */
    public String getRequestPath() {
        // Subclasses override this to set their service path. getPath reads it, so buildUrl
        // follows the override.
        return "";
    }

    public String getPath() {
        return getRequestPath();
    }

    public String buildUrl(String key) {
        return UrlBuilder.buildUrl(getBaseUrl(), getPath(), key);
    }

    /**
     * Works in two steps. UrlBuilder first composes subPath and key with a null third argument,
     * and that result becomes the key passed to the one-argument buildUrl under the service path.
     */
    public String buildUrl(String subPath, String key) {
        return buildUrl(UrlBuilder.buildUrl(subPath, key, null));
    }

    public String buildPath(String key) {
        return buildUrl(key);
    }

    public Builder requestBuilder() {
        return new Builder(context);
    }

    public Builder builder() {
        return requestBuilder();
    }

    /** One request of a service. */
    public static final class Builder {
        /**
         * Each setter writes straight into this factory builder and returns this for chaining; the
         * alias setters only forward.
         */
        private final JsonRequestFactory.Builder factory;

        Builder(Context context) {
            factory = new JsonRequestFactory.Builder(context);
        }

        public Builder url(String url) {
            factory.setUrl(url);
            return this;
        }

        public Builder body(JSONObject body) {
            factory.setParams(body);
            return this;
        }

        public Builder jsonBody(JSONObject body) {
            return body(body);
        }

        public Builder jsonArrayBody(JSONArray array) {
            factory.setJsonArray(array);
            return this;
        }

        public Builder success(Response.Listener<JSONObject> listener) {
            factory.setSuccessListener(listener);
            return this;
        }

        public Builder onSuccess(Response.Listener<JSONObject> listener) {
            return success(listener);
        }

        public Builder successListener(Response.Listener<JSONObject> listener) {
            return success(listener);
        }

        public Builder error(Response.ErrorListener listener) {
            factory.setErrorListener(listener);
            return this;
        }

        public Builder onError(Response.ErrorListener listener) {
            return error(listener);
        }

        public Builder errorListener(Response.ErrorListener listener) {
            return error(listener);
        }

        /** A {@link Request.Method} value. */
        public Builder method(int method) {
            factory.setMethod(method);
            return this;
        }

        /**
         * Each call builds a new request from the factory. Nothing is sent until the Call's send
         * or request runs.
         */
        public Call build() {
            return new Call(factory.build());
        }
    }

    /** A built request, sent by send() or request(). */
    public static final class Call {
        private final JsonRequestFactory request;

        Call(JsonRequestFactory request) {
            this.request = request;
        }

        public void send() {
            request.enqueue();
        }

        public void request() {
            send();
        }
    }
}
