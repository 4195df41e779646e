/*
 * A fluent request builder: headers, parameters and a Volley retry policy are chained, then
 * execute sends the request with an IResponse handler, optionally for a given RequestConfig, and
 * returns a StringCallback.
 */
package unnamed;

import com.android.volley.RetryPolicy;
import com.blizzard.tool.network.response.IResponse;

public interface RequestBuilder {
    RequestBuilder addHeader(String key, String value);
    RequestBuilder addParam(String key, Object value);
    RequestBuilder setRetryPolicy(RetryPolicy retryPolicy);
    <T> StringCallback execute(IResponse<T> response);
    <T> StringCallback execute(RequestConfig request, IResponse<T> response);
}
