/*
 * Takes a primitive double, so callers test values without boxing them.
 */
package unnamed;

/** Tells whether a double value passes. */
public interface Predicate2 {
    boolean test(double value);
}
