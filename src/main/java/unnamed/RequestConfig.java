/*
 * Carries one Volley RetryPolicy, fixed in a final field when the object is built.
 */
package unnamed;

import com.android.volley.RetryPolicy;

/**
 * How one call of a {@link RequestBuilder} is sent: its time-out and retries.
 */
public class RequestConfig {

    public final RetryPolicy retryPolicy;

    public RequestConfig(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }
}
