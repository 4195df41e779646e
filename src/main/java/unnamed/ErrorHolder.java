/*
 * Single getter that gives the Throwable behind a failure to whoever handles the result.
 */
package unnamed;

/** Holds the error a failed operation ended with. */
public interface ErrorHolder {
    Throwable getThrowable();
}
