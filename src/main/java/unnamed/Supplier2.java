/*
 * A single-method interface, so callers may pass a lambda or method reference.
 */
package unnamed;

/** Supplies values, one a call. */
public interface Supplier2<T> {
    T get();
}
