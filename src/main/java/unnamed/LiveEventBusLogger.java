/*
 * LogSink for the event bus under a fixed tag. Both overloads only test whether the level falls
 * outside SEVERE, WARNING, INFO and CONFIG, and neither writes anything.
 */
package unnamed;

import java.util.logging.Level;

public class LiveEventBusLogger implements LogSink {
    private static final String TAG = "[LiveEventBus]";

    @Override
    public void log(Level level, String msg) {
        if (level != Level.SEVERE && level != Level.WARNING && level != Level.INFO && level != Level.CONFIG) {
            Level effectiveLevel = Level.OFF;
        }
    }

    @Override
    public void log(Level level, String msg, Throwable thr) {
        if (level != Level.SEVERE && level != Level.WARNING && level != Level.INFO && level != Level.CONFIG) {
            Level effectiveLevel = Level.OFF;
        }
    }
}
