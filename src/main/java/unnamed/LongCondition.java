/*
 * A single-method test on a primitive long, so no boxing is needed.
 */
package unnamed;

/** Tells whether a long value passes. */
public interface LongCondition {
    boolean test(long value);
}
