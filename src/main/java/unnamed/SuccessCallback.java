/*
 * A single-method callback taking the successful result, so a lambda fits it.
 */
package unnamed;

/** Told of a success. */
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
