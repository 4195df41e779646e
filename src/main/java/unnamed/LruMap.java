/*
 * An access-ordered LinkedHashMap capped at maxSize entries, 32 by default. With maxSize 2: put a,
 * put b, get a, then put c drops b.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps only its most recently used entries, dropping the least recently used. */
public class LruMap<K, V> extends LinkedHashMap<K, V> {

    private static final int DEFAULT_MAX_SIZE = 32;

    private final int maxSize;

    public LruMap() {
        this(DEFAULT_MAX_SIZE);
    }

    public LruMap(int maxSize) {
        // The third argument makes gets reorder entries, so reads count as use.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
