/*
 * Static helper that returns the Throwable stored in an ErrorHolder; a null holder throws
 * NullPointerException.
 */
package unnamed;

public final class ThrowableUtil {
    private ThrowableUtil() {
    }

    public static Throwable extractThrowable(ErrorHolder holder) {
        return holder.getThrowable();
    }
}
