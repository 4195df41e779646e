/*
 * HeaderProvider that returns a new, empty, mutable map for every URL.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaderInjector implements HeaderProvider {

    @Override
    public Map<String, String> buildHeaders(String url) {
        return new HashMap<>();
    }
}
