/*
 * Wraps a long iterator and yields only the values that pass a LongCondition, looking one value
 * ahead. hasNext runs the search once and caches the outcome behind the computed flag. nextLong
 * hands out the cached value and clears computed, so the following call searches again.
 */
package unnamed;

import java.util.NoSuchElementException;

public class LongFilteringIterator extends PrimitiveIterator.OfLong {

    private final PrimitiveIterator.OfLong iterator;
    private final  LongCondition predicate;
    private long nextValue;
    private boolean hasNextValue;
    private boolean computed;

    public LongFilteringIterator(PrimitiveIterator.OfLong ofLong, LongCondition predicate) {
        iterator = ofLong;
        this.predicate = predicate;
    }

    // Advances the source until a value passes the predicate or the source runs out.
    private void findNext() {
        while (iterator.hasNext()) {
            long next = iterator.nextLong();
            nextValue = next;
            if (predicate.test(next)) {
                hasNextValue = true;
                return;
            }
        }
        hasNextValue = false;
    }

    @Override
    public boolean hasNext() {
        if (!computed) {
            findNext();
            computed = true;
        }
        return hasNextValue;
    }

    @Override
    public long nextLong() {
        // Calling nextLong without a prior hasNext still searches first, so the two calls need not
        // alternate. When no remaining value passes, NoSuchElementException is thrown.
        if (!computed) {
            boolean hasNext = hasNext();
            hasNextValue = hasNext;
        }
        if (hasNextValue) {
            computed = false;
            return nextValue;
        }
        throw new NoSuchElementException();
    }
}
