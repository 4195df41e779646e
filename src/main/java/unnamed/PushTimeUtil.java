/*
 * Times are compared as minutes after midnight. The public check reads the current local time,
 * while the package-private overload takes the minute as an argument.
 */
package unnamed;

import java.util.Calendar;

/**
 * The local notifications' daily time windows ("HH:mm" to "HH:mm", a window may pass midnight)
 * and the key prefix of each notification's show count.
 */
public final class PushTimeUtil {
    private PushTimeUtil() {
    }

    public static String showCountKeyPrefix() {
        return "push_show_count_";
    }

    public static boolean isInTimeRange(String start, String end) {
        Calendar now = Calendar.getInstance();
        return isInTimeRange(start, end, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
    }

    static boolean isInTimeRange(String start, String end, int minuteOfDay) {
        int from = minutes(start);
        int to = minutes(end);
        // An unparsable bound means the window never matches.
        if (from < 0 || to < 0) {
            return false;
        }
        // Both ends are included. Example: 22:00 to 06:00 is 1320 to 360; because from > to, 23:30
        // (1410) passes the first test and 05:00 (300) passes the second, while 12:00 (720) fails
        // both.
        return from <= to ? minuteOfDay >= from && minuteOfDay <= to
                : minuteOfDay >= from || minuteOfDay <= to;
    }

    private static int minutes(String hhmm) {
        // Parts after the second are ignored, so 08:30:15 reads as 510; a null string throws here.
        String[] parts = hhmm.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
