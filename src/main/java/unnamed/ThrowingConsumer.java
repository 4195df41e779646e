/*
 * A single-method consumer whose checked exception type the caller chooses.
 */
package unnamed;

/** Takes a value and may fail with an error of type E. */
public interface ThrowingConsumer<T, E extends Throwable> {
    void accept(T value) throws E;
}
