/*
 * Filters the long values of an Entries.EntryIterator, giving each value and its index to an
 * IndexedLongPredicate and returning only accepted values from nextLong. It keeps the same
 * lookahead as the object filter: hasNext advances and caches a match, and nextLong returns it and
 * resets the flag.
 */
package unnamed;

import java.util.NoSuchElementException;

public class FilteringLongIterator extends PrimitiveIterator.OfLong {

    private final Entries.EntryIterator source;
    private final IndexedLongPredicate filter;
    private long currentValue;
    private boolean peeked;
    private boolean found;

    public FilteringLongIterator(Entries.EntryIterator source, IndexedLongPredicate filter) {
        this.source = source;
        this.filter = filter;
    }

    private void advance() {
        while (source.hasNext()) {
            // getIndex is read before next advances the source, and this order decides which index
            // the predicate receives.
            int index = source.getIndex();
            long value = source.next();
            currentValue = value;
            if (filter.test(index, value)) {
                found = true;
                return;
            }
        }
        found = false;
    }

    @Override
    public boolean hasNext() {
        if (!peeked) {
            advance();
            peeked = true;
        }
        // Once the source is exhausted, found stays false and peeked stays true, so later calls
        // return false without touching the source.
        return found;
    }

    @Override
    public long nextLong() {
        if (!peeked) {
            found = hasNext();
        }
        if (found) {
            peeked = false;
            return currentValue;
        }
        throw new NoSuchElementException();
    }
}
