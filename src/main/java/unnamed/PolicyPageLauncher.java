package unnamed;

import android.content.Context;

/**
 * Opens the user agreement, privacy policy and feedback pages at the addresses their settings
 * (ConfigStore keys below) give.
 */
public class PolicyPageLauncher {
    public static final String KEY_USER_AGREEMENT_URL = "POLICY_USER_AGREEMENT_URL";
    public static final String KEY_PRIVACY_POLICY_URL = "POLICY_PRIVACY_POLICY_URL";
    public static final String KEY_FEEDBACK_URL = "POLICY_FEEDBACK_URL";

    public static void openUserAgreement(Context context) {
        PageNavigator.openWebPage(context, ConfigStore.getString(KEY_USER_AGREEMENT_URL));
    }

    public static void openPrivacyPolicy(Context context) {
        PageNavigator.openWebPage(context, ConfigStore.getString(KEY_PRIVACY_POLICY_URL));
    }

    public static void openFeedback(Context context) {
        PageNavigator.openWebPage(context, ConfigStore.getString(KEY_FEEDBACK_URL));
    }
}
