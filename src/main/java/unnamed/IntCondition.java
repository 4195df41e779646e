/*
 * A single-method int test that callers can write as a lambda.
 */
package unnamed;

/** Tells whether an int value passes. */
public interface IntCondition {
    boolean test(int value);
}
