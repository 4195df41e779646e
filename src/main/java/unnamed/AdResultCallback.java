/*
 * A single-method generic callback: the implementer receives the finished value of type T.
 */
package unnamed;

/** Hands on the result of an ad-side job (a ranked list, the strategy entries). */
public interface AdResultCallback<T> {
    void onResult(T result);
}
