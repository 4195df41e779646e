/*
 * Static helpers that treat a possibly null reference as an optional value, with null meaning
 * absent, in the style of java.util.Optional. Each helper checks for null first and calls the
 * supplied function, predicate, consumer or supplier only when its result is needed.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public final class OptionalUtil {
    /**
     * Throwing prevents instantiation, even through reflection.
     */
    private OptionalUtil() {
        throw new AssertionError("shouldn't be instantiated");
    }

    public static <T> T orElseGet(T optData, Supplier<? extends T> other) {
        return optData == null ? other.get() : optData;
    }

    public static <T> T orElseThrow(T optData) {
        if (optData == null) {
            throw new NoSuchElementException("No value present");
        }
        return optData;
    }

    public static <T, U> U mapValue(T optData, Function<? super T, ? extends U> mapper) {
        // A mapper that returns null also yields null, so absent and mapped-to-null look the same.
        return optData == null ? null : mapper.apply(optData);
    }

    public static <T> T filterValue(T optData, Predicate<? super T> filter) {
        // Returns the value only if it is present and passes the filter; for example, 5 with
        // filter x > 3 gives 5, and with x > 7 gives null.
        return optData == null ? null : !filter.test(optData) ? null : optData;
    }

    public static <T, X extends Throwable> T orElseThrowSupplied(T optData, Supplier<? extends X> exceptionSupplier) throws X {
        if (optData == null) {
            throw exceptionSupplier.get();
        }
        return optData;
    }

    public static <T> void ifPresentValue(T optData, Consumer<? super T> action) {
        if (optData != null) {
            action.accept(optData);
        }
    }

    /**
     * The annotation tells the Checker Framework nullness checker that the argument is non-null
     * wherever this returns true.
     */
    @EnsuresNonNullIf(expression = "#1", result = true)
    public static boolean isPresent(Object optData) {
        return optData != null;
    }

    /**
     * Unlike orElseGet, the fallback is evaluated by the caller even when the value is present.
     */
    public static <T> T orValue(T optData, T other) {
        return optData == null ? other : optData;
    }
}
