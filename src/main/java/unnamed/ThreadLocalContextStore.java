/*
 * Keeps a string-to-string map per thread in an InheritableThreadLocal. The map is made on the
 * first put, and a thread started later gets its own copy of its parent's map, so changes made in
 * either thread afterwards stay apart.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ThreadLocalContextStore implements KeyValueStore2 {

    private InheritableThreadLocal<Map<String, String>> contextMap = new InheritableThreadLocal<Map<String, String>>() {
        @Override
        public Map<String, String> childValue(final Map<String, String> parentValue) {
            // A parent with no map gives the child none, so the child's first put creates a fresh
            // one.
            if (parentValue == null) {
                return null;
            }
            return new HashMap<>(parentValue);
        }
    };

    @Override
    public void clear() {
        final Map<String, String> map = this.contextMap.get();
        if (map != null) {
            // Emptying the map before removing it also empties any other reference to it, such as
            // a key set returned earlier by keys.
            map.clear();
            contextMap.remove();
        }
    }

    @Override
    public String get(final String key) {
        final Map<String, String> map = this.contextMap.get();
        if (map != null && key != null) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Returns the keys of the current thread's context map.
     *
     * @return a live view of the keys, or null if no map has been set for this thread
     */
    public Set<String> keys() {
        final Map<String, String> map = this.contextMap.get();
        if (map != null) {
            return map.keySet();
        }
        return null;
    }

    @Override
    public Map<String, String> getAll() {
        final Map<String, String> map = this.contextMap.get();
        if (map != null) {
            // A copy is returned so that callers cannot change the stored map through it.
            return new HashMap<>(map);
        }
        return null;
    }

    @Override
    public void put(final String key, final String value) {
        if (key == null) {
            // Null values are still accepted, so a null from get cannot tell a missing key from a
            // stored null.
            throw new IllegalArgumentException("key cannot be null");
        }
        Map<String, String> map = this.contextMap.get();
        if (map == null) {
            map = new HashMap<>();
            this.contextMap.set(map);
        }
        map.put(key, value);
    }

    @Override
    public void putAll(final Map<String, String> values) {
        // This will replace the context map for this thread,
        // but not for existing (child) threads!
        this.contextMap.set(new HashMap<String, String>(values));
    }

    @Override
    public void remove(final String key) {
        final Map<String, String> map = this.contextMap.get();
        if (map != null) {
            map.remove(key);
        }
    }
}
