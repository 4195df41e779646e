/*
 * A fluent builder for one Volley GET whose string answer goes to optional success and error
 * listeners. create, with and from are the same factory, and the other aliases (setUrl,
 * successListener, errorListener, send) forward to their counterparts. build returns the same
 * object, so the request can be set up in any order before execute queues it.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** A GET of an address whose answer is read as text: the bid's win and loss notices. */
public class HttpRequest {
    private final Context context;
    private String url;
    private Response.Listener<String> successListener;
    private Response.ErrorListener errorListener;

    private HttpRequest(Context context) {
        this.context = context;
    }

    public static HttpRequest create(Context context) {
        return new HttpRequest(context);
    }

    public static HttpRequest with(Context context) {
        return create(context);
    }

    public static HttpRequest from(Context context) {
        return create(context);
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setUrl(String url) {
        return url(url);
    }

    public HttpRequest onSuccess(Response.Listener<String> listener) {
        this.successListener = listener;
        return this;
    }

    public HttpRequest successListener(Response.Listener<String> listener) {
        return onSuccess(listener);
    }

    public HttpRequest onError(Response.ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public HttpRequest errorListener(Response.ErrorListener listener) {
        return onError(listener);
    }

    /**
     * Nothing is checked or copied here; execute later reads the builder itself.
     */
    public HttpRequest build() {
        return this;
    }

    public void execute() {
        // The listeners are read from the fields when the answer arrives, so one set after execute
        // but before the reply is still called. A missing listener simply drops that outcome.
        QueueHelper.getQueue(context).add(new StringRequest(Request.Method.GET, url,
                response -> {
                    if (successListener != null) {
                        successListener.onResponse(response);
                    }
                },
                error -> {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }));
    }

    public void send() {
        execute();
    }
}
