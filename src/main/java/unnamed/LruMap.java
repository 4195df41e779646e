package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps its most recently used entries and drops the eldest past its size. */
public class LruMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruMap() {
        this(32);
    }

    public LruMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
