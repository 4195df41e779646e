/*
 * A generic single-method test on one item of type T, usable as a lambda.
 */
package unnamed;

/** Tells whether an item passes. */
public interface ItemPredicate<T> {
    boolean test(T value);
}
