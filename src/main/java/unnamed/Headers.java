package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * 请求用的header
 *
 */
public interface Headers {
    Map<String, String> getHeaders();

    /**
     * An empty set of headers.
     * 一套空的请求头
     */
    @Deprecated
    Headers EMPTY = new Headers() {
        @Override
        public Map<String, String> getHeaders() {
            return Collections.emptyMap();
        }
    };


    /**
     * Default set of {@link Headers}.
     */
    Headers DEFAULT = new DefaultHeaders.Builder().build();
}
