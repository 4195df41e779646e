/*
 * Endless iterator that pulls each value from its DoubleSource on demand. hasNext is always true,
 * so consumers must stop it themselves.
 */
package unnamed;

public class DoubleSourceIterator extends PrimitiveIterator.OfDouble {

    private final DoubleSource source;

    public DoubleSourceIterator(DoubleSource source) {
        this.source = source;
    }

    @Override
    public double nextDouble() {
        return source.getValue();
    }

    @Override
    public boolean hasNext() {
        return true;
    }
}
