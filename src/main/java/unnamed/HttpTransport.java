/*
 * Declares the HTTP calls the caller relies on: one GET and four POST variants that differ in
 * body, headers, form pairs or content type. Each call can fail with RangersHttpException.
 */
package unnamed;

import android.util.Pair;

import com.bytedance.applog.network.RangersHttpException;

import java.util.List;
import java.util.Map;

public interface HttpTransport {
    String get(String url, Map<String, String> headers) throws RangersHttpException;

    byte[] postBytes(String url, byte[] body, Map<String, String> headers) throws RangersHttpException;
    String postWithHeaders(String url, byte[] body, Map<String, String> headers) throws RangersHttpException;
    String postForm(String url, List<Pair<String, String>> nameValuePairs) throws RangersHttpException;
    String postBody(String url, byte[] body, String contentType) throws RangersHttpException;
}
