/*
 * Only onSuccess must be implemented. onFailure forwards to onError, which does nothing unless it
 * is overridden.
 */
package unnamed;

/**
 * The answer to an ad-side request: the parsed result, or the failure's message.
 */
public interface ResponseCallback<T> {
    void onSuccess(T t);

    default void onError(String msg) {
    }

    default void onFailure(String msg) {
        onError(msg);
    }
}
