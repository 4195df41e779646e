/*
 * Keeps a server clock offset and compares days on the device's calendar.
 */
package unnamed;

import java.util.Calendar;

/** Date helpers of the ad counters. */
public class TimeUtils {
    /** How far the server's clock is ahead of this device's. */
    private static volatile long serverTimeOffset;

    /** Takes the server's current time. */
    public static void updateCurrentTime(long serverTime) {
        if (serverTime > 0L) {
            // A non-positive server time is ignored; a server reading of 1,000,500 against a local
            // 1,000,000 stores 500. The field is volatile, so other threads see the newest offset.
            serverTimeOffset = serverTime - System.currentTimeMillis();
        }
    }

    /** Whether the two times fall on the same calendar day here. */
    public static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
