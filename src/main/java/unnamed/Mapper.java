/*
 * A single-method function from a value of T to a result of R.
 */
package unnamed;

/** Maps a value to a result. */
public interface Mapper<T, R> {
    R apply(T value);
}
