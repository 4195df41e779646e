/*
 * Filters an int iterator, yielding only the values the predicate accepts. hasNext looks ahead
 * once and caches the next match, so repeated hasNext calls consume nothing.
 */
package unnamed;

import java.util.NoSuchElementException;

public class PredicateIterator extends PrimitiveIterator.OfInt {
    private final PrimitiveIterator.OfInt iterator;
    private final IntCondition predicate;
    private int current;
    /**
     * True when advance has already run for a value not yet returned; current and hasNextValue
     * then hold the result of that look-ahead.
     */
    private boolean peeked;
    private boolean hasNextValue;

    public PredicateIterator(PrimitiveIterator.OfInt iterator, IntCondition predicate) {
        this.iterator = iterator;
        this.predicate = predicate;
    }

    private void advance() {
        while (iterator.hasNext()) {
            current = iterator.nextInt();
            if (predicate.test(current)) {
                hasNextValue = true;
                return;
            }
        }
        hasNextValue = false;
    }

    @Override
    public boolean hasNext() {
        if (!peeked) {
            advance();
            peeked = true;
        }
        return hasNextValue;
    }

    @Override
    public int nextInt() {
        if (!peeked) {
            // Forces the look-ahead, so nextInt also works without a prior hasNext call.
            hasNextValue = hasNext();
        }
        if (hasNextValue) {
            // Clearing peeked makes the next call look ahead again; for example, on 1, 2, 3 with
            // an even test, the first nextInt returns 2, then hasNext finds no match and nextInt
            // throws.
            peeked = false;
            return current;
        } else {
            throw new NoSuchElementException();
        }
    }
}
