/*
 * Pairs an error code with a message, built either directly or from a Volley error.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.xiang.yun.common.base.net.StarbabaServerError;

public class RequestError {

    private int errorCode;
    private String message;

    public RequestError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Only a StarbabaServerError supplies a server code and message. Any other VolleyError, and
     * null as well, maps to code -1 with an empty message.
     */
    public static RequestError fromVolleyError(VolleyError error) {
        if (error instanceof StarbabaServerError) {
            return new RequestError(((StarbabaServerError) error).getErrorCode(), error.getMessage());
        } else {
            return new RequestError(-1, "");
        }

    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode2() {
        return errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
