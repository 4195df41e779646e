/*
 * Drains a long or double iterator into a growing array, then trims the array to the number of
 * values read.
 */
package unnamed;

import java.util.Arrays;

/** Collects what is left of a primitive iterator into an array. */
public final class LongArrays {
    private LongArrays() {
    }

    public static long[] toArray(PrimitiveIterator.OfLong iterator) {
        long[] values = new long[16];
        int size = 0;
        while (iterator.hasNext()) {
            if (size == values.length) {
                // Capacity starts at 16 and doubles when full: 20 values grow it to 32, and the
                // final copy returns length 20. An empty iterator gives an empty array.
                values = Arrays.copyOf(values, size * 2);
            }
            values[size++] = iterator.nextLong();
        }
        return Arrays.copyOf(values, size);
    }

    public static double[] toArray(PrimitiveIterator.OfDouble iterator) {
        double[] values = new double[16];
        int size = 0;
        while (iterator.hasNext()) {
            if (size == values.length) {
                values = Arrays.copyOf(values, size * 2);
            }
            values[size++] = iterator.nextDouble();
        }
        return Arrays.copyOf(values, size);
    }
}
