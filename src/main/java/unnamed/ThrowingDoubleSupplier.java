package unnamed;

/**
 * Represents a supplier of {@code double}-valued results that can throw an exception.
 */
public interface ThrowingDoubleSupplier<E extends Throwable> {
    /**
     * Gets a result.
     *
     * @return a result
     */
    double getValue() throws E;
}
