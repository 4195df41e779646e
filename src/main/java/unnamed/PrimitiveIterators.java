/*
 * Base classes for iterators over primitive values that compute one value ahead. A subclass
 * implements computeNext to set nextValue and hasNextValue. hasNext runs computeNext once, on
 * first use, and each next call returns the buffered value and then computes the following one.
 * The int, long and double versions hold identical logic.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class PrimitiveIterators {
    /**
     * Private constructor, because the class only holds the nested types.
     */
    private PrimitiveIterators() {
    }

    /**
     * Subclasses set {@link #nextValue} and {@link #hasNextValue} in
     * {@link #computeNext}; the first value is computed on first access.
     */
    public abstract static class AbstractIntIterator extends PrimitiveIterator.OfInt {
        /**
         * Set only by hasNext; after that, further computeNext calls come only from nextInt.
         */
        public boolean computed;
        public int nextValue;
        public boolean hasNextValue;

        public abstract void computeNext();

        @Override
        public boolean hasNext() {
            // The first value is computed here rather than at construction, so a subclass
            // constructor can finish setting its state before computeNext first runs.
            if (!computed ) {
                computeNext();
                computed = true;
            }
            return hasNextValue;
        }

        @Override
        public int nextInt() {
            if (!computed) {
                hasNext();
            }
            // Trace for values 5 then end: the first nextInt computes 5, returns it and computes
            // the end state with hasNextValue false; a second call throws NoSuchElementException.
            if (!hasNextValue ) {
                throw new NoSuchElementException();
            }
            int result = nextValue;
            // Computing ahead means a following hasNext returns the buffered flag without calling
            // computeNext again.
            computeNext();
            return result;
        }
    }

    /**
     * Same look-ahead rules as AbstractIntIterator, for long values.
     */
    public abstract static class AbstractLongIterator extends PrimitiveIterator.OfLong {
        public boolean computed;
        public long nextValue;
        public boolean hasNextValue;

        public abstract void computeNext();

        @Override
        public boolean hasNext() {
            if (!computed) {
                computeNext();
                computed = true;
            }
            return hasNextValue;
        }

        @Override
        public long nextLong() {
            if (!computed) {
                hasNext();
            }
            if (!hasNextValue) {
                throw new NoSuchElementException();
            }
            long result = nextValue;
            computeNext();
            return result;
        }
    }

    /**
     * Same look-ahead rules as AbstractIntIterator, for double values.
     */
    public abstract static class AbstractDoubleIterator extends PrimitiveIterator.OfDouble {
        public boolean computed;
        public double nextValue;
        public boolean hasNextValue;

        public abstract void computeNext();

        @Override
        public boolean hasNext() {
            if (!computed) {
                computeNext();
                computed = true;
            }
            return hasNextValue;
        }

        @Override
        public double nextDouble() {
            if (!computed) {
                hasNext();
            }
            if (!hasNextValue ) {
                throw new NoSuchElementException();
            }
            double result = nextValue;
            computeNext();
            return result;
        }
    }
}
