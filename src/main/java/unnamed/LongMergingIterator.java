/*
 * Turns an Entries.EntryIterator into a long iterator. Each nextLong passes the source's index,
 * read before advancing, and its next entry to the combiner, and iteration ends when the source
 * does.
 */
package unnamed;

public class LongMergingIterator extends PrimitiveIterator.OfLong {

    private final Entries.EntryIterator source;

    private final LongCombiner combiner;

    public LongMergingIterator(Entries.EntryIterator source, LongCombiner combiner) {
        this.source = source;
        this.combiner = combiner;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public long nextLong() {
        return combiner.combine(source.getIndex(), source.next());
    }

}
