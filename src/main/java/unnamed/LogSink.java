/*
 * Uses java.util.logging levels; one overload also takes a Throwable.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Takes an event bus's log lines by level.
 */
public interface LogSink {

    void log(Level level, String msg);

    void log(Level level, String msg, Throwable thr);
}
