/*
 * Yields every value of a double iterator in ascending order by draining and sorting the whole
 * source before the first value is returned.
 */
package unnamed;

import java.util.Arrays;

public class SortedDoubleIterator extends PrimitiveIterators.AbstractDoubleIterator {

    /**
     * Position in sortedValues of the next value to hand out.
     */
    private int currentIndex;
    private final PrimitiveIterator.OfDouble source;
    private double[] sortedValues;

    public SortedDoubleIterator(PrimitiveIterator.OfDouble source) {
        this.source = source;
        currentIndex = 0;
    }

    @Override
    public void computeNext() {

        // The whole source is collected and sorted on the first call only
        if(!computed) {
            sortedValues = LongArrays.toArray(source);
            Arrays.sort(sortedValues);
        }

        // Iteration ends once the index reaches the array length; an empty source ends at once.
        hasNextValue = currentIndex < sortedValues.length;
        if(hasNextValue) {
            nextValue = sortedValues[currentIndex++];
        }
    }
}
