/*
 * Each nested class turns its primitive next method into the boxed Iterator.next, so one object
 * serves both primitive and generic callers. Subclasses supply hasNext and the primitive next, and
 * remove always throws.
 */
package unnamed;

import java.util.Iterator;

/** Iterators over int, long and double values that hand them out unboxed. */
public final class PrimitiveIterator {
    private PrimitiveIterator() {
    }

    public abstract static class OfInt implements Iterator<Integer> {
        public abstract int nextInt();

        @Override
        public Integer next() {
            // Autoboxing wraps each value here; callers that want to avoid the allocation call
            // nextInt directly.
            return nextInt();
        }

        @Override
        public void remove() {
            // Removal is never supported, and the same holds in OfLong and OfDouble.
            throw new UnsupportedOperationException("remove");
        }
    }

    public abstract static class OfLong implements Iterator<Long> {
        public abstract long nextLong();

        @Override
        public Long next() {
            return nextLong();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }

    public abstract static class OfDouble implements Iterator<Double> {
        public abstract double nextDouble();

        @Override
        public Double next() {
            return nextDouble();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }
}
