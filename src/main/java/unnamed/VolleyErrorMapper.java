/*
 * Turns a VolleyError into a Pair of error code and message strings for callers to report. The
 * first matching type in a fixed order picks the pair; types that match none get two empty
 * strings.
 */
package unnamed;

import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.blizzard.tool.network.volley.CommonServerError;

/**
 * Volley错误映射工具
 */
public class VolleyErrorMapper {

    /**
     * 提取错误码和错误信息
     */
    public static Pair<String, String> toErrorPair(VolleyError error) {
        String errorCode = "";
        String errorMessage = "";

        // CommonServerError is checked first, so its own code and message win over the general
        // Volley types below.
        if(error instanceof CommonServerError) {
            CommonServerError serverError = (CommonServerError) error;
            errorCode = "" + serverError.getCode();
            errorMessage = serverError.getMessage();
        } else if (error instanceof TimeoutError) {
            errorCode = StringDecoder.decode("");
            errorMessage = StringDecoder.decode("");
        } else if (error instanceof ParseError) {
            errorCode = StringDecoder.decode("");
            errorMessage = StringDecoder.decode("");
        } else if (error instanceof AuthFailureError) {
            errorCode = StringDecoder.decode("");
            errorMessage = StringDecoder.decode("");
        } else if (error instanceof NetworkError) {
            errorCode = StringDecoder.decode("");
            errorMessage = StringDecoder.decode("");
        } else if (error instanceof ServerError) {
            // A plain ServerError takes the HTTP status code from its network response, with an
            // empty message.
            errorCode = String.valueOf(error.networkResponse.statusCode);
            errorMessage = "";
        }

        // For example, an unmatched VolleyError subclass reaches this line with code and message
        // both empty.
        return new Pair<>(errorCode, errorMessage);
    }
}
