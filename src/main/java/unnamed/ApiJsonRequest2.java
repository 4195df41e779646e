/*
 * Builds a Volley JSON request whose headers come from a shared header JSON merged with caller
 * extras. It applies a single-attempt ten-second timeout when no retry policy is given. A reply
 * counts as success only when a boolean flag in the body is true. Otherwise the body is turned
 * into a CommonServerError and sent down the error path. Headers are built when Volley asks for
 * them; if the shared header JSON is unavailable, the request is failed and cancelled.
 */
package unnamed;

import android.text.format.DateUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.network.volley.CommonServerError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest2 extends JsonObjectRequest {

    private final HashMap<String, String> extraHeaders;
    private String url;
    private JSONObject body;

    public ApiJsonRequest2(
            int method,
            String url,
            JSONObject jsonRequest,
            HashMap<String, String> extraHeaders,
            RetryPolicy retryPolicy,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        this.extraHeaders = extraHeaders;
        this.url = url;
        this.body = jsonRequest;

        // 请求超时处理
        if (null == retryPolicy) {
            // A 10 s timeout with 0 retries and a backoff multiplier of 0 means exactly one
            // attempt.
            retryPolicy = new DefaultRetryPolicy((int) (10 * DateUtils.SECOND_IN_MILLIS), 0, 0);
        }
        setRetryPolicy(retryPolicy);
    }


    private void setDefaultRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy((int) (10 * DateUtils.SECOND_IN_MILLIS), 0, 0));
    }


    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        String format = String.format(StringDecoder.decode(""), url, extraHeaders, error.toString());
        StringDecoder.decode("");
    }

    @Override
    public Map<String, String> getHeaders() {
        // Extras are merged over the base JSON, and a key present in both takes the extra's value.
        // When the base JSON is null, the error is delivered and the request cancelled, and an
        // empty map is returned in place of headers.
        JSONObject getHeaders = ApiCreator.getHeaderJson(Utils.getApp());
        if (null == getHeaders) {
            deliverError(new VolleyError(StringDecoder.decode("")));
            cancel();
            return new HashMap<>();
        } else {
            if (extraHeaders != null) {
                for (String key : extraHeaders.keySet()) {
                    try {
                        // A key that fails is skipped, and the remaining extras are still merged.
                        getHeaders.put(key, extraHeaders.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            HashMap<String, String> headerMap = new HashMap<>();
            String appDes = getHeaders.toString();
            StringDecoder.decode("");
            String headerLog = StringDecoder.decode("") + appDes;
            // The whole merged JSON goes into one header value: base {"a":"1"} plus extras
            // {"b":"2"} gives a single header holding {"a":"1","b":"2"}.
            headerMap.put(StringDecoder.decode(""), appDes);
            return headerMap;
        }
    }

    @Override
    public void deliverResponse(JSONObject response) {
        // 解析返回json 结构
        StringDecoder.decode("");
        String urlLog = StringDecoder.decode("") + url;
        if (null != body) {
            StringDecoder.decode("");
            String bodyLog = StringDecoder.decode("") + body.toString();
        }
        StringDecoder.decode("");
        String responseLog = StringDecoder.decode("") + response.toString();
        // Only a true flag reaches the success listener, with the response unchanged.
        if (response.optBoolean(StringDecoder.decode(""))) {
            super.deliverResponse(response);
        } else {
            // 服务器返回异常
            int errorInner = response.optInt(StringDecoder.decode(""));
            int errorCode = response.optInt(StringDecoder.decode(""));
            String errorMsg = response.optString(StringDecoder.decode(""));

            CommonServerError serverError = new CommonServerError(response.toString());
            serverError.setCode(errorInner);
            // optInt returns 0 when the field is absent, so that case falls back to the inner
            // code. For example, inner 500 with no error code gives error code 500.
            serverError.setErrorCode(errorCode == 0 ? errorInner : errorCode);
            serverError.setToastMsg(errorMsg);
            // This goes through this class's own deliverError override, so server-side failures
            // reach the same error listener as network errors.
            deliverError(serverError);
        }
    }
}
