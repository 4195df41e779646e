/*
 * Extends Volley's JSON request with one extra header: the signed common body given at
 * construction is sent under HEADER_BODY, while the caller's parameters travel as the JSON body. A
 * positive timeout replaces the retry policy.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request that carries the signed common body in its header and the caller's parameters as its body.
 */
public class ApiJsonRequest extends JsonObjectRequest {

    /** Header holding the signed common body. */
    public static final String HEADER_BODY = "phead";

    private final String signedBody;

    public ApiJsonRequest(int method, String url, JSONObject body, String signedBody,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int timeout) {
        super(method, url, body, listener, errorListener);
        this.signedBody = signedBody;
        if (timeout > 0) {
            // One attempt with this timeout in milliseconds, no retries and backoff multiplier 1;
            // zero or a negative timeout keeps Volley's default policy.
            setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied into a HashMap because Volley's base getHeaders returns an immutable empty map,
        // which put would reject.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (signedBody != null) {
            headers.put(HEADER_BODY, signedBody);
        }
        return headers;
    }
}
