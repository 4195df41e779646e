/*
 * Converts a double to a long; each implementation picks the rounding rule.
 */
package unnamed;

public interface DoubleToLongConverter {
    long toLong(double input);
}
