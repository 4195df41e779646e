/*
 * Keeps at most one modal progress dialog in a static field. Each show first dismisses the
 * previous dialog, builds a row of a spinner and a message, and shows the row on the given
 * activity, while every hide alias dismisses the dialog and forgets it. The last two methods
 * record analytics through Analytics2 and do not touch the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading indicator shown over a page while its work runs (an ad request, a download, setting
 * a wallpaper). The pages call its show and hide under several names.
 */
public final class AdTracker {
    private static Dialog dialog;

    private AdTracker() {
    }

    public static void showLoading(Activity activity, String text) {
        // Dismisses any earlier dialog first, so repeated shows never stack dialogs or lose track
        // of one still on screen.
        hideLoading();
        // A dialog on a finishing or destroyed activity has no valid window to attach to.
        // Returning here leaves no dialog held.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 16dp converted to pixels for this screen. It is used on all four sides
        // and again as the gap before the text.
        int padding = DensityUtils.INSTANCE.dpToPx(activity, 16f);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText(text);
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it up. It goes away only through
        // hideLoading or one of its aliases.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog had stopped showing, so the static field never keeps
            // the old activity alive.
            dialog = null;
        }
    }

    public static void reset() {
        hideLoading();
    }

    public static void show(Activity activity) {
        showLoading(activity, null);
    }

    public static void showWithText(Activity activity, String text) {
        showLoading(activity, text);
    }

    public static void start(Context context, String text) {
        // A dialog needs an activity window, so any other kind of context makes this a no-op.
        if (context instanceof Activity) {
            showLoading((Activity) context, text);
        }
    }

    public static void track(Activity activity) {
        showLoading(activity, null);
    }

    /** An ad request starts: the page waits under the indicator. */
    public static void reportRequest(Activity activity) {
        showLoading(activity, null);
    }

    public static void hide() {
        hideLoading();
    }

    public static void finish() {
        hideLoading();
    }

    public static void flush() {
        hideLoading();
    }

    public static void track() {
        hideLoading();
    }

    /** The ad is there: the indicator goes. */
    public static void reportExposure() {
        hideLoading();
    }

    /** Records that the user left the vip-or-ad dialog for the ad. */
    public static void trackClose(Activity activity) {
        // The event's only value is the activity's simple class name.
        Analytics2.trackEvent("ad_dialog_close", activity.getClass().getSimpleName());
    }

    /** Records that a rewarded ad granted its reward. */
    public static void trackRewardGranted() {
        Analytics2.trackEvent("ad_reward_granted");
    }
}
