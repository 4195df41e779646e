/*
 * Holds process-wide flags. Either the navigating switch or a weakly held activity makes isActive
 * true. The negated enabled switch answers both isBlocked and isRestricted. The unlock and ad-free
 * answers come from NameCache's VIP state.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Marks that a page of the app's own flow (splash, pay page) is in front, so the
 * back-from-background page is not opened over it; and answers the unlock checks by the
 * user's vip state.
 */
public final class NavigationGuard {
    public static boolean navigating;
    /**
     * Held weakly, so a guarded page that finishes without release can still be collected; once it
     * is, isActive stops counting it.
     */
    private static WeakReference<Activity> guarded;
    private static boolean enabled = true;

    private NavigationGuard() {
    }

    public static void guard(Activity activity) {
        guarded = new WeakReference<>(activity);
    }

    public static void release() {
        guarded = null;
    }

    public static boolean isActive() {
        return navigating || (guarded != null && guarded.get() != null);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isBlocked() {
        return !enabled;
    }

    public static boolean isRestricted() {
        return !enabled;
    }

    public static boolean isUnlocked() {
        return NameCache.isVip();
    }

    public static boolean isAdFree() {
        return NameCache.isAdFree();
    }
}
