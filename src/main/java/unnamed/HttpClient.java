/*
 * A single shared client that sends a POST over HttpURLConnection and returns the answer body as
 * UTF-8 text. getPayload supplies the common base object that UrlBuilder builds from the app
 * context. Each call opens its own connection and disconnects it in all cases, even when writing
 * or reading throws.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The statistics uploads' HTTP client: posts a body with its headers and answers the server's text,
 * failing on any answer but 2xx.
 */
public final class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** What the sync task syncs: the fields every request body starts with (app, version, device). */
    public static JSONObject getPayload() {
        return UrlBuilder.createBase(Utils.getApp());
    }

    public String post(String url, byte[] body, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Both limits are in milliseconds: 15 seconds to connect and 15 seconds to wait for
            // data, after which an IOException reaches the caller.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            // Null headers means none are set; each entry replaces any earlier value for that
            // header name.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // For example, 204 passes, while 304 or 500 throw, with the code and the address in
            // the message.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
                return text.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
