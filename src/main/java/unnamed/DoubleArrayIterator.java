/*
 * Walks a double array from the start, returning one element per nextDouble call.
 */
package unnamed;

public class DoubleArrayIterator extends PrimitiveIterator.OfDouble {
    private final double[] values;
    private int index;

    public DoubleArrayIterator(double[] values) {
        this.values = values;
        this.index = 0;
    }

    @Override
    public boolean hasNext() {
        return index < values.length;
    }

    @Override
    public double nextDouble() {
        // There is no bounds check here; calling past the end throws
        // ArrayIndexOutOfBoundsException from the array access.
        return values[index++];
    }
}
