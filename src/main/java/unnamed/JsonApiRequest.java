/*
 * Builds Volley requests that send a JSON body through EncodeUtils.encryptAesBody and receive JSON
 * wrapped in an envelope carrying an integer code. createRequest wires deliverSuccess and
 * deliverError2 as the callbacks of an EncryptedJsonRequest and gives it a retry policy. That
 * request optionally decrypts the response in parseNetworkResponse. In deliverResponse it compares
 * the envelope code with expectedCode: a match sends a data string on to be parsed into a
 * JSONObject for the success listener, and a mismatch becomes a server error for the error
 * listener. Builder.build requires a URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.xiang.yun.common.base.net.StarbabaServerError;
import com.xiang.yun.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonApiRequest extends BaseRequestFactory<JsonApiRequest, JSONObject> {

    public JsonApiRequest(BaseBuilder<JsonApiRequest, JSONObject> builder) {
        super(builder);
        // Sets expectedCode to 0 after the base setup, so an envelope code of 0 is what counts as
        // success.
        this.expectedCode = 0;
    }

    public static BaseBuilder<JsonApiRequest, JSONObject> newBuilder(
            Context context) {
        // The builder is bound to the request queue that QueueHelper returns for this context.
        return new Builder(context, QueueHelper.getQueue(context));
    }


    @Override
    public Request<?> createRequest(final String tag, JSONObject body) {
        Response.Listener<JSONObject> listener = response -> deliverSuccess(tag, response);

        Response.ErrorListener errorListener = error -> deliverError2(tag, error);

        Request<String> jsonRequest = new EncryptedJsonRequest(method, url, body, tag, encrypted,
                listener, errorListener, expectedCode);

        // A caller-supplied retry policy wins; otherwise the request gets a 10000 ms initial
        // timeout with Volley's default retry count and backoff multiplier.
        if (retryPolicy != null) {
            jsonRequest.setRetryPolicy(retryPolicy);
        } else {
            jsonRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        if (DebugConfig2.isDebug()) {
            // Debug text is only built here, it is not printed
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            String methodLog = StringDecoder.decode("") + method;
            StringDecoder.decode("");
            String urlLog = StringDecoder.decode("") + url;
            if (requestBody != null) {
                StringDecoder.decode("");
                String bodyLog = StringDecoder.decode("") + requestBody.toString();
            } else {
                StringDecoder.decode("");
                StringBuilder sb = new StringBuilder().append(StringDecoder.decode(""));
                sb.append(params != null ? params.toString() : "").toString();
            }
            StringDecoder.decode("");
            String tagLog = StringDecoder.decode("") + tag;
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        return jsonRequest;
    }

    /**
     * Forwards the parsed response to the builder's listener and does nothing when no listener was
     * set.
     */
    private void deliverSuccess(String tag, JSONObject response) {
        if (DebugConfig2.isDebug()) {
            // Debug text is only built here, it is not printed
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            String methodLog = StringDecoder.decode("") + method;
            StringDecoder.decode("");
            String urlLog = StringDecoder.decode("") + url;
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder().append(StringDecoder.decode(""));
            sb.append(params != null ? params.toString() : "").toString();
            StringDecoder.decode("");
            String tagLog = StringDecoder.decode("") + tag;
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode(""))
                    .append(response != null ? response.toString() : "").toString();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Error counterpart of deliverSuccess; when errorListener is null, the error is dropped
     * without any report.
     */
    private void deliverError2(String tag, VolleyError error) {
        if (DebugConfig2.isDebug()) {
            // Debug text is only built here, it is not printed
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            String methodLog = StringDecoder.decode("") + method;
            StringDecoder.decode("");
            String urlLog = StringDecoder.decode("") + url;
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder().append(StringDecoder.decode(""));
            sb.append(params != null ? params.toString() : "").toString();
            StringDecoder.decode("");
            String tagLog = StringDecoder.decode("") + tag;
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode(""))
                    .append(error != null ? error.getMessage() : "").toString();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Typed as a String request so that decryption and envelope checks happen here, while the
     * conversion to a JSONObject for the outer listener happens in the lambda passed to super.
     */
    public static class EncryptedJsonRequest extends JsonRequest<String> {
        private int expectedCode = SUCCESS_CODE;
        public static final int SUCCESS_CODE = 0;
        private boolean encrypted;
        private String body;

        public EncryptedJsonRequest(int method, String url, JSONObject jsonRequest, String tag,
                                    boolean encrypted, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int expectedCode) {
            // The sent body is always the output of encryptAesBody on the request JSON; the
            // encrypted flag only changes how the response is read.
            super(method, url, EncodeUtils.encryptAesBody(jsonRequest.toString()),
                    bodyString -> {
                        if (listener != null) {
                            try {
                                JSONObject bodyJson = new JSONObject(bodyString);
                                listener.onResponse(bodyJson);
                            } catch (JSONException e) {
                                VolleyError volleyError = new VolleyError(e);
                                errorListener.onErrorResponse(volleyError);
                            }
                        }
                    },
                    errorListener);
            this.encrypted = encrypted;
            if (DebugConfig2.isDebug()) {
                StringDecoder.decode("");
                String encryptedLog = StringDecoder.decode("") + EncodeUtils.encryptAesBody(jsonRequest.toString());
            }
            this.expectedCode = expectedCode;
            // body starts as the tag. If the tag parses as a JSON object holding one particular
            // key, that key is stripped and the rest is re-serialized; a tag that is not JSON is
            // kept unchanged because the JSONException is ignored.
            this.body = tag;
            try {
                JSONObject object = new JSONObject(this.body);
                if (object.has(StringDecoder.decode(""))) {
                    object.remove(StringDecoder.decode(""));
                    this.body = object.toString();
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty body, derived from the tag, is sent as the only header and replaces
            // whatever the superclass would supply; an empty or null one falls back to the default
            // headers.
            if (!TextUtils.isEmpty(body)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), body);
                return headers;
            } else {
                return super.getHeaders();
            }
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString;
                // When encrypted, the raw bytes are decrypted. If decryption returns null for
                // non-empty data, the bytes are used as plain text; empty data that fails to
                // decrypt leaves jsonString null for deliverResponse to handle. Bytes are decoded
                // with the platform default charset.
                if (encrypted) {
                    jsonString = EncodeUtils.decryptAesBody(new String(response.data));
                    if (response.data.length > 0 && jsonString == null) {
                        jsonString = new String(response.data);
                    }
                } else {
                    jsonString = new String(response.data);
                }
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any failure here, including an exception from decryption, becomes a ParseError
                // for the error listener.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public void deliverResponse(String response) {
            StringDecoder.decode("");
            String responseLog = StringDecoder.decode("") + response;
            // A null body, such as empty data that failed to decrypt, is replaced by a fixed
            // decoded string before delivery.
            if (response == null) {
                super.deliverResponse(StringDecoder.decode(""));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when the key is missing or not numeric, and expectedCode is
                    // 0 here. So an envelope with no code field gives 0 and takes the success
                    // branch.
                    int code = jsonObject.optInt(StringDecoder.decode(""));
                    if (code == expectedCode) {
                        String data = jsonObject.optString(StringDecoder.decode(""));
                        // optString returns an empty string for an absent field, so a missing data
                        // field lands here as well, and a fixed decoded string is delivered
                        // instead of the field.
                        if (data == null || StringDecoder.decode("").equals(data) || "".equals(data)) {
                            super.deliverResponse(StringDecoder.decode(""));
                        } else {
                            super.deliverResponse(jsonObject.optString(StringDecoder.decode("")));
                        }
                    } else {
                        // A code mismatch is reported through deliverError as a server error
                        // carrying the code, with one string field of the envelope as its message.
                        String data = jsonObject.optString(StringDecoder.decode(""));
                        StarbabaServerError error = new StarbabaServerError();
                        error.setErrorCode(code);
                        error.setMessage(data);
                        deliverError(error);
                    }
                } catch (Exception e) {
                    if (DebugConfig2.isDebug()) {
                        e.printStackTrace();
                    }
                    // Malformed JSON or any other failure becomes a ParseError that keeps the
                    // original stack trace; the trace is printed only in debug builds.
                    ParseError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    deliverError(error);
                }
            }
        }
    }

    public static class Builder extends BaseBuilder<JsonApiRequest, JSONObject> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public JsonApiRequest build() {
            // Missing params default to an empty JSONObject, while a missing URL fails at once
            // with IllegalArgumentException.
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new JsonApiRequest(this);
        }

    }
}
