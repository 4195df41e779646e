/*
 * One-method callback that hands over an error whose type the implementer picks.
 */
package unnamed;

/** Told of an error. */
public interface ErrorCallback<T> {
    void onError(T error);
}
