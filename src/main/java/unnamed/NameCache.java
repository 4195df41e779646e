/*
 * Keeps the fetched name list and the VIP expiry as process-wide statics. The list counts as
 * available only when it is non-null and non-empty. VIP means the expiry, in epoch milliseconds,
 * is still ahead of now.
 */
package unnamed;

import java.util.List;

/**
 * The name list the server hands out (kept here once fetched) and the user's paid state.
 * Nothing in the app records a purchase, so the user stays unpaid: no vip, ads shown.
 */
public final class NameCache {
    public static List<?> names;
    public static boolean autoSetEnabled;
    /**
     * Nothing in this class assigns it, so it stays 0 and isVip is false at any current time.
     */
    private static long vipExpiry;

    private NameCache() {
    }

    public static boolean isAvailable() {
        return names != null && !names.isEmpty();
    }

    public static boolean isVip() {
        return vipExpiry > System.currentTimeMillis();
    }

    public static boolean isAdFree() {
        return isVip();
    }
}
