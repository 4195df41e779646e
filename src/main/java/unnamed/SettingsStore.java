package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Switches of the app's remote settings, kept in their own SharedPreferences file.
 * Nothing sets them until the settings arrive, so each answers its default.
 */
public final class SettingsStore {
    private SettingsStore() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean isFeatureEnabled() {
        return prefs().getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isAuditMode() {
        return prefs().getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isReviewMode() {
        return prefs().getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isPopupShown() {
        return prefs().getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isNatureMode() {
        return prefs().getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isDeferredLaunchEnabled() {
        return prefs().getBoolean(StringDecoder.decode(""), false);
    }

    public static boolean getRefreshEnabled() {
        return prefs().getBoolean(StringDecoder.decode(""), false);
    }

    public static String getConfigValue() {
        return prefs().getString(StringDecoder.decode(""), "");
    }

    public static String getAccountName() {
        return prefs().getString(StringDecoder.decode(""), "");
    }
}
