package unnamed;

import android.text.TextUtils;

/**
 * 各项开关、渠道与账号设置的存取
 */
public class SettingsStore {
    private static final String KEY_ACTIVE = StringDecoder.decode("");
    private static int pendingCount = -1;
    private static String KEY_ACCOUNT_NAME = StringDecoder.decode("");
    private static boolean accountNeedsLoad = true;
    private static String accountName = null;
    private static boolean featureEnabled = false;
    private static boolean refreshEnabled = true;
    private static boolean pushEnabled;
    private static boolean refreshConfigured;
    private static String channel;
    private static String KEY_FEATURE_ENABLED = StringDecoder.decode("");
    private static String KEY_ALLOW_NOTIFY = StringDecoder.decode("");

    public static void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
        SpHelper.putBoolean(KEY_FEATURE_ENABLED, enabled);
    }

    public static boolean isFeatureEnabled() {
        if (!featureEnabled) {
            featureEnabled = SpHelper.getBoolean(KEY_FEATURE_ENABLED, false);
        }
        return featureEnabled;
    }

    public static void setAllowNotify(boolean on) {
        SpHelper.putBoolean(KEY_ALLOW_NOTIFY, on);
    }

    public static boolean isAllowNotify() {
        return SpHelper.getBoolean(KEY_ALLOW_NOTIFY, false);
    }


    public static void setActive(boolean active) {
        SpHelper.putBoolean(KEY_ACTIVE, active);
    }

    public static boolean isActive() {
        return SpHelper.getBoolean(KEY_ACTIVE, false);
    }

    public static void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        refreshConfigured = true;
    }

    public static boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public static void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public static boolean getPushEnabled() {
        return pushEnabled;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean getRefreshConfigured() {
        return refreshConfigured;
    }

    public static void setAccountName(String acct) {
        accountName = acct;
        SpHelper.putString(KEY_ACCOUNT_NAME, acct);
    }

    public static String getAccountName() {
        if (!TextUtils.isEmpty(accountName)) {
            return accountName;
        }
        if (accountNeedsLoad) {
            accountName = SpHelper.getString(KEY_ACCOUNT_NAME, "");
            accountNeedsLoad = false;
        }
        return accountName;
    }

    public static void putBoolean(String key, boolean value) {
        SpHelper.putBoolean(key, value);
    }

    public static boolean isAuditMode() {
        return SpHelper.getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isReviewMode() {
        return SpHelper.getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isPopupShown() {
        return SpHelper.getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isNatureMode() {
        return SpHelper.getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isDeferredLaunchEnabled() {
        return SpHelper.getBoolean(StringDecoder.decode(""), false);
    }

    public static String getConfigValue() {
        return SpHelper.getString(StringDecoder.decode(""), "");
    }
}
