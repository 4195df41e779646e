/*
 * A one-method interface, so a lambda can test a long together with its position.
 */
package unnamed;

/** Tells whether a long value at its index passes. */
public interface IndexedLongPredicate {
    boolean test(int index, long value);
}
