/*
 * A Volley error for failures reported inside a server's response body. The codes and the toast
 * text are filled by setters after construction, so until they are set the codes read 0 and the
 * text is null.
 */
package com.blizzard.tool.network.volley;

import com.android.volley.VolleyError;

/**
 * The server answered, but with a failure in its body: the codes and the text to show come from that body.
 */
public class CommonServerError extends VolleyError {

    private int code;
    private int errorCode;
    private String toastMsg;

    public CommonServerError(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }
}
