/*
 * Recycles key objects to save allocations. get prefers a queued key and makes a new one through
 * create only when the queue is empty; offer returns a key for reuse.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/** Reuses keys: {@link #get} takes a pooled key or creates one, {@link #offer} keeps a few for later. */
public abstract class BaseKeyPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;
    private final Queue<T> keyPool = new ArrayDeque<>(MAX_SIZE);

    public abstract T create();

    public T get() {
        T result = keyPool.poll();
        return result != null ? result : create();
    }

    public void offer(T key) {
        // At most 20 keys are kept. A key offered when 20 are already queued is dropped and left
        // for the garbage collector.
        if (keyPool.size() < MAX_SIZE) {
            keyPool.offer(key);
        }
    }
}
