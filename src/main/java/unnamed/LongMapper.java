/*
 * A single-method function from a primitive long to an object of type R.
 */
package unnamed;

/** Maps a long value to a result. */
public interface LongMapper<R> {
    R apply(long value);
}
