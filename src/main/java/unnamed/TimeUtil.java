/*
 * Computes a future wall-clock timestamp from a count of hours.
 */
package unnamed;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** The time (ms) that lies the given hours after now. */
    public static long hoursLater(int hours) {
        // The long factors avoid int overflow; 24 hours adds 86,400,000 ms.
        return System.currentTimeMillis() + hours * 60L * 60L * 1000L;
    }
}
