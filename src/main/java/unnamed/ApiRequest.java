/*
 * Collects parameters, headers and a retry policy on a builder; execute then sends them as an
 * ApiJsonRequest2 on the shared Volley queue and turns the JSON answer into the caller's type.
 * deliver picks the answer's data member. resultType reads the caller's IResponse type argument by
 * reflection to choose how fastjson parses it.
 */
package unnamed;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.network.response.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * One API call: the caller adds its parameters and headers, the request goes out through
 * {@link ApiJsonRequest2} with the common signed header, and the answer's data is parsed into the type
 * the caller's {@link IResponse} asks for. Failures reach {@link IResponse#onFailure} as mapped by
 * {@link VolleyErrorMapper}.
 */
public class ApiRequest implements RequestBuilder {

    /** Field of an answer that holds its data. */
    static final String DATA = "data";

    private final String url;
    private final int method;
    /**
     * Filled by addParam and sent as the request's JSON body.
     */
    private final JSONObject params = new JSONObject();
    private final HashMap<String, String> headers = new HashMap<>();
    private RetryPolicy retryPolicy;

    private ApiRequest(String url, int method) {
        this.url = url;
        this.method = method;
    }

    /**
     * newRequest and of are aliases of post.
     */
    public static ApiRequest newRequest(String url) {
        return post(url);
    }

    public static ApiRequest of(String url) {
        return post(url);
    }

    public static ApiRequest post(String url) {
        return new ApiRequest(url, Request.Method.POST);
    }

    public static ApiRequest get(String url) {
        return new ApiRequest(url, Request.Method.GET);
    }

    @Override
    public ApiRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    @Override
    public ApiRequest addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // A value org.json rejects, such as a NaN double, is only logged; the builder still
            // returns itself and the request goes without that parameter.
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public ApiRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public <T> StringCallback enqueue(IResponse<T> response) {
        return execute(response);
    }

    public <T> StringCallback request(IResponse<T> response) {
        return execute(response);
    }

    @Override
    public <T> StringCallback execute(IResponse<T> response) {
        return execute(null, response);
    }

    /**
     * Sends the request. The returned callback ends the call: its {@code onComplete} cancels the request if
     * it is still running.
     */
    @Override
    public <T> StringCallback execute(RequestConfig config, IResponse<T> response) {
        // A retry policy in the per-call config wins over the builder's; with neither, null is
        // passed on to ApiJsonRequest2.
        RetryPolicy policy = config != null && config.retryPolicy != null ? config.retryPolicy : retryPolicy;
        final ApiJsonRequest2 request = new ApiJsonRequest2(method, url, params, headers, policy,
                answer -> deliver(answer, response),
                error -> {
                    // Both parts of the mapped pair go to onFailure; with no response the failure
                    // is dropped.
                    Pair<String, String> pair = VolleyErrorMapper.toErrorPair(error);
                    if (response != null) {
                        response.onFailure(pair.first, pair.second);
                    }
                });
        // Queued on the application-wide queue, so the request outlives the calling screen unless
        // onComplete cancels it.
        QueueHelper.getQueue(Utils.getApp()).add(request);
        return new StringCallback() {
            @Override
            public void onEvent(String line) {
            }

            @Override
            public void onComplete() {
                // Cancelling a request that already finished has no effect in Volley; onEvent does
                // nothing for these requests.
                request.cancel();
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(JSONObject answer, IResponse<T> response) {
        if (response == null) {
            return;
        }
        T value;
        try {
            // Example: {"code":0,"data":{"id":1}} yields {"id":1}, while an answer without a data
            // member is parsed whole.
            Object data = answer.has(DATA) ? answer.opt(DATA) : answer;
            // A JSON null in data, as in {"data":null}, gives null text and so onSuccess(null)
            // without any parsing.
            String text = data == null || data == JSONObject.NULL ? null : data.toString();
            Type type = resultType(response);
            if (text == null) {
                value = null;
            } else if (type == String.class) {
                value = (T) text;
            } else if (type == null || type == Object.class) {
                value = (T) JSON.parse(text);
            } else {
                value = JSON.parseObject(text, type);
            }
        } catch (Exception e) {
            response.onFailure("", e.getMessage());
            return;
        }
        // Outside the try, so an exception thrown by onSuccess propagates instead of turning into
        // onFailure.
        response.onSuccess(value);
    }

    /** The T of the caller's IResponse&lt;T&gt;, or null where its class doesn't name it. */
    static Type resultType(IResponse<?> response) {
        // Walks up from the response's class because the type argument may sit on a superclass:
        // FooCallback extends Base, where Base implements IResponse<Foo>, gives Foo.
        for (Class<?> c = response.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                // Only interfaces a class declares directly are checked; a lambda's class has no
                // parameterized interface, so it yields null and the answer is parsed generically.
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IResponse.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }
}
