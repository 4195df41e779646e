/*
 * Yields each item as many times as its count, visiting the items in turn and dropping one from
 * the rotation when its count runs out; the caller's map is decremented in place. With key order
 * A, B and counts 2, 1, the calls return A, B, A. With A, B, C at 1 each they return A, C, B,
 * because a removal shifts the next key into the cursor slot before the cursor advances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WeightedRoundRobin {

    private final Map<WeightedItem, Integer> counts;

    private final List<WeightedItem> keys;

    private int totalCount;

    private int cursor;


    public WeightedRoundRobin(Map<WeightedItem, Integer> counts) {
        this.counts = counts;
        keys = new ArrayList<>(counts.keySet());
        for (Integer value : counts.values()) {
            totalCount += value;
        }
    }

    public boolean isEmpty() {
        return totalCount == 0;
    }

    public int size() {
        return totalCount;
    }

    public WeightedItem next() {
        // Call only while items remain; with no keys left, get(0) throws.
        WeightedItem key = keys.get(cursor);
        Integer count = counts.get(key);
        if (count == 1) {
            counts.remove(key);
            keys.remove(cursor);
        } else {
            counts.put(key, count - 1);
        }
        totalCount--;
        cursor = keys.isEmpty() ? 0 : (cursor + 1) % keys.size();
        return key;
    }
}
