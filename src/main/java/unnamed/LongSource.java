/*
 * A single-method supplier of primitive longs, usable as a lambda.
 */
package unnamed;

/** Supplies long values, one a call. */
public interface LongSource {
    long getAsLong();
}
