/*
 * Stores per-key timestamps through SpHelper and reports a key as expired once more than two days
 * have passed since its last updateTimestamp call.
 */
package unnamed;

public class ExpiryUtils {

    /**
     * 172,800,000 ms, small enough for the int arithmetic used.
     */
    private static final long TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000;

    public static boolean isExpired(String tagKey) {
        long savedTimestamp = getTimestamp(tagKey);
        long currentTimestamp = System.currentTimeMillis();
        // Strict comparison: exactly two days elapsed is not yet expired.
        return (currentTimestamp - savedTimestamp > TWO_DAYS_MILLIS);
    }

    public static long getTimestamp(String tagKey) {
        return SpHelper.getLong(tagKey);
    }

    public static void updateTimestamp(String tagKey) {
        long currentTimestamp = System.currentTimeMillis();
        SpHelper.putLong(tagKey, currentTimestamp);
    }
}
