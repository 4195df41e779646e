/*
 * A two-method sink: plain lines by tag, and errors with their exception.
 */
package unnamed;

/**
 * Takes log lines and errors (Logger4 hands them on to the one set as its delegate).
 */
public interface LogHandler {

    void log(String tag, String msg);

    void logError(String tag, String msg, Exception error);
}
