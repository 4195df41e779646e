/*
 * Reads start-up limit settings kept as JSON text in the limit preferences; any non-empty value
 * turns the limit on and supplies the positions list.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The start-up ad limit: a remote switch and, stored as JSON, the limit settings (whitelisted
 * positions, daily show count...). Nothing in the app stores them, so the limit stays off.
 */
public class StartupHelper {
    private static AdPrefs prefs() {
        return new AdPrefs(AppSdk.getApplicationContext(), "xy_startup_limit");
    }

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(getStoredValue(AppSdk.getApplicationContext()));
    }

    /**
     * The context argument is not read; an absent value comes back as an empty string.
     */
    public static String getStoredValue(android.content.Context context) {
        String value = prefs().getString("limit_config");
        return value == null ? "" : value;
    }

    /** Today's date, the key under which the day's show count is kept. */
    public static String currentTimeStamp() {
        // Eight digits, year then month then day in the device's time zone; Locale.US keeps the
        // digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Whether the position is one of the limited positions the stored settings list. */
    public static boolean isWhitelisted(String position) {
        try {
            // An empty or malformed stored value makes the JSONObject constructor throw, which is
            // caught, so the answer falls to false.
            JSONArray list = new JSONObject(getStoredValue(null)).optJSONArray("positions");
            if (list == null) {
                return false;
            }
            for (int i = 0; i < list.length(); i++) {
                if (list.optString(i).equals(position)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
