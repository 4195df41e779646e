/*
 * A function from a primitive int whose thrown exception type is a parameter.
 */
package unnamed;

/** Maps an int to a result and may fail with an error of type E. */
public interface ThrowingFunction<R, E extends Throwable> {
    R apply(int value) throws E;
}
