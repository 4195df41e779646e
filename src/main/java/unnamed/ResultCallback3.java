/*
 * A single-method callback that carries one boolean result.
 */
package unnamed;

/** Hands on a yes/no result (a favourite's new state, a request's status). */
public interface ResultCallback3 {
    void onResult(boolean result);
}
