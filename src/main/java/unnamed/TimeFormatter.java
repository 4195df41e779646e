/*
 * Both times are placed on calendars in the default zone and match only when the year and the day
 * of year agree; 23:59 and 00:01 the next day differ, and so do December 31 and January 1.
 */
package unnamed;

import java.util.Calendar;

/**
 * Date checks on millisecond times, in the device's time zone.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
