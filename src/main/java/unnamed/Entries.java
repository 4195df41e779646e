/*
 * Wraps an int or long iterator and counts as it goes: the counter starts at start and grows by
 * step after each value handed out. The wrapped iterator does the iterating, and these classes
 * only keep the count beside it.
 */
package unnamed;

/** Primitive iterators that count the position of each value they hand out, as CountingIterator does for objects. */
public final class Entries {
    private Entries() {
    }

    /** Ints, each with its position (key) from start, moving by step. */
    public static class Cursor extends PrimitiveIterator.OfInt {
        private final PrimitiveIterator.OfInt iterator;
        private final int step;
        private int position;

        public Cursor(int start, int step, PrimitiveIterator.OfInt iterator) {
            this.iterator = iterator;
            this.step = step;
            this.position = start;
        }

        /**
         * Reads the counter as it stands, which is start before any nextInt and one step past the
         * last value after that; start 0 and step 1 give 1 after the first value.
         */
        public int key() {
            return position;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public int nextInt() {
            // The inner value is read first, so if the inner iterator throws, the position stays
            // unchanged.
            int value = iterator.nextInt();
            position += step;
            return value;
        }
    }

    /** Longs, each with its index from start, moving by step. */
    public static class EntryIterator extends PrimitiveIterator.OfLong {
        private final PrimitiveIterator.OfLong iterator;
        private final int step;
        private int index;

        public EntryIterator(int start, int step, PrimitiveIterator.OfLong iterator) {
            this.iterator = iterator;
            this.step = step;
            this.index = start;
        }

        /**
         * Works like Cursor.key: start before any nextLong, then one step past the last value
         * returned; start 10 and step 2 give 12 after one call.
         */
        public int getIndex() {
            return index;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public long nextLong() {
            long value = iterator.nextLong();
            index += step;
            return value;
        }
    }
}
