/*
 * A single-method test that takes an int's position first, then the value.
 */
package unnamed;

/** Tells whether an int value at its position passes. */
public interface IntPairPredicate {
    boolean test(int index, int value);
}
