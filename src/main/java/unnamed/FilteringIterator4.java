package unnamed;

import java.util.NoSuchElementException;

/**
 * An Iterator that decorates another Iterator and filters out values that do not match the IntPairPredicate.
 *
 */
public class FilteringIterator4
        extends PrimitiveIterator.OfInt {
    private final Entries.Cursor source;
    private final IntPairPredicate filter;
    /**
     * fetched means advance has run for the pending element; found says whether it matched.
     */
    private boolean found;
    private boolean fetched;
    private int current;

    /**
     * Construct a filtering iterator.
     *
     * @param cursor  iterator to decorate
     * @param filter  the mandatory filter to use
     */
    public FilteringIterator4(Entries.Cursor cursor, IntPairPredicate filter) {
        source = cursor;
        this.filter = filter;
    }

    private void advance() {
        while (source.hasNext()) {
            int key = source.key();
            // current is overwritten by rejected values too, but is returned only after a match.
            int value = current = source.next();
            if (filter.test(key, value)) {
                found = true;
                return;
            }
        }
        found = false;
    }

    @Override
    public boolean hasNext() {
        // Repeated hasNext calls do not advance the source.
        if (!fetched) {
            advance();
            fetched = true;
        }
        return found;
    }

    @Override
    public int nextInt() {
        if (!fetched) {
            found = hasNext();
        }
        if (!found) {
            throw new NoSuchElementException();
        }
        // Clearing fetched makes the next call advance again.
        fetched = false;
        return current;
    }
}
