/*
 * Walks two iterators in step, passing each pair of elements to the combiner, and stops as soon as
 * either source runs out, leaving any remaining elements of the longer one unread.
 */
package unnamed;

import java.util.Iterator;

public class ZipIterator<F, S, R> extends BaseIterator<R> {
    private final Accumulator<? super F, ? super S, ? extends R> combiner;
    private final Iterator<? extends S> secondIterator;
    private final Iterator<? extends F> firstIterator;

    public ZipIterator(Iterator<? extends F> iter1, Iterator<? extends S> iter2, Accumulator<? super F, ? super S, ? extends R> combiner) {
        this.firstIterator = iter1;
        this.secondIterator = iter2;
        this.combiner = combiner;
    }

    @Override
    public boolean hasNext() {
        return firstIterator.hasNext() && secondIterator.hasNext();
    }

    @Override
    public R nextItem() {
        // Java evaluates arguments left to right, so the first iterator always advances before the
        // second, once each per item.
        return combiner.apply(firstIterator.next(), secondIterator.next());
    }
}
