/*
 * A Volley error that carries the server's own failure code and message, both set after
 * construction.
 */
package com.xiang.yun.common.base.net;

import com.android.volley.VolleyError;

/**
 * A failure code and message the server put in its answer.
 */
public class StarbabaServerError extends VolleyError {

    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Overridden so callers get the message set through setMessage rather than Throwable's own;
     * null until set.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
