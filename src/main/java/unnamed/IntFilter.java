/*
 * A single-method int test, answered through accept rather than test.
 */
package unnamed;

/** Tells whether an int value passes. */
public interface IntFilter {
    boolean accept(int value);
}
