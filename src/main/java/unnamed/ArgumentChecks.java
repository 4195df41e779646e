/*
 * Null guard: throws a NullPointerException with no message, otherwise returns the argument for
 * inline use.
 */
package unnamed;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
