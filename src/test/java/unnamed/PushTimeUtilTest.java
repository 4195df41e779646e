package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The local notifications' daily windows, "HH:mm" to "HH:mm". */
public class PushTimeUtilTest {

    @Test
    public void windowWithinADay() {
        assertTrue(PushTimeUtil.isInTimeRange("08:00", "10:30", 9 * 60));
        assertTrue(PushTimeUtil.isInTimeRange("08:00", "10:30", 10 * 60 + 30));
        assertFalse(PushTimeUtil.isInTimeRange("08:00", "10:30", 10 * 60 + 31));
    }

    @Test
    public void windowPastMidnight() {
        assertTrue(PushTimeUtil.isInTimeRange("22:00", "02:00", 23 * 60));
        assertTrue(PushTimeUtil.isInTimeRange("22:00", "02:00", 60));
        assertFalse(PushTimeUtil.isInTimeRange("22:00", "02:00", 12 * 60));
    }

    @Test
    public void unreadableTimeIsNoWindow() {
        assertFalse(PushTimeUtil.isInTimeRange("", "10:00", 9 * 60));
        assertFalse(PushTimeUtil.isInTimeRange("8h", "10:00", 9 * 60));
    }
}
