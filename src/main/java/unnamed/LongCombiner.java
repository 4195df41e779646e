/*
 * A single-method function that combines an index and a long into one long.
 */
package unnamed;

/** Makes one long from a value's index and the value. */
public interface LongCombiner {
    long combine(int index, long value);
}
