/*
 * Builds an unmodifiable header map holding a User-Agent taken from the http.agent system
 * property. The map is empty when the property is unset or empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The default request headers: the platform's user agent, when it has one.
 */
public final class DefaultHeaders implements Headers {
    private final Map<String, String> headers;

    private DefaultHeaders(Map<String, String> headers) {
        // The map is wrapped as unmodifiable, so callers of getHeaders cannot change it.
        this.headers = Collections.unmodifiableMap(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static final class Builder {
        public Headers build() {
            Map<String, String> map = new HashMap<>();
            // The property is read at each build(), so each Headers reflects its value at that
            // moment.
            String agent = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(agent)) {
                map.put("User-Agent", agent);
            }
            return new DefaultHeaders(map);
        }
    }
}
