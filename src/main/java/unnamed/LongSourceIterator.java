/*
 * An endless iterator that pulls a fresh value from its LongSource on every nextLong call; hasNext
 * is always true, so callers must bound the loop themselves.
 */
package unnamed;

public class LongSourceIterator extends PrimitiveIterator.OfLong {
    private final LongSource source;

    public LongSourceIterator(LongSource source) {
        this.source = source;
    }

    @Override
    public long nextLong() {
        return source.getAsLong();
    }

    @Override
    public boolean hasNext() {
        return true;
    }
}
