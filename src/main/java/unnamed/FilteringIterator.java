/*
 * Yields only the source ints the predicate accepts, reading from the source lazily.
 */
package unnamed;

public class FilteringIterator extends PrimitiveIterators.AbstractIntIterator {

    private final IntFilter predicate;
    private final PrimitiveIterator.OfInt source;

    public FilteringIterator(PrimitiveIterator.OfInt source, IntFilter predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void computeNext() {
        // Reads until one value passes or the source is exhausted; hasNextValue then records which
        // case ended the loop.
        do {
            hasNextValue = source.hasNext() && predicate.accept(nextValue = source.next());
        } while (!hasNextValue && source.hasNext());
    }
}
