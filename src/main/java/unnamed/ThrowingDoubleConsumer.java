/*
 * Like ThrowingConsumer, but takes a primitive double, so no boxing happens.
 */
package unnamed;

/** Takes a double and may fail with an error of type E. */
public interface ThrowingDoubleConsumer<E extends Throwable> {
    void accept(double value) throws E;
}
