/*
 * Wraps an iterator and yields only the items the predicate accepts, using a one-item lookahead.
 * hasNext pulls from the source until an accepted item turns up and caches it, and the peeked flag
 * marks that lookahead as current. Repeated hasNext calls therefore consume nothing more, and next
 * returns the cached item and clears the flag so the following call searches again.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class FilteringIterator3<T> implements Iterator<T> {

    private final Iterator<? extends T> source;
    private final ItemPredicate<? super T> predicate;
    private T nextItem;
    private boolean peeked;
    private boolean nextFound;

    public FilteringIterator3(
            Iterator<? extends T> source, ItemPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    private void advance() {
        while (source.hasNext()) {
            T next = source.next();
            // Rejected items are stored here too, but nextFound stays false for them, so next
            // never returns one.
            nextItem = next;
            if (predicate.test(next)) {
                nextFound = true;
                return;
            }
        }
        nextFound = false;
    }

    @Override
    public boolean hasNext() {
        if (!peeked) {
            advance();
            peeked = true;
        }
        return nextFound;
    }

    @Override
    public T next() {
        if (!peeked) {
            // When next is called without a prior hasNext, the lookahead runs here first.
            nextFound = hasNext();
        }
        if (nextFound) {
            peeked = false;
            return nextItem;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}
