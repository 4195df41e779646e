/*
 * Gathers facts about the device for reporting: its Android id, a one-item list of that id, and
 * the base report fields as text.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

/** The device's facts that the app reports. */
public class ConfigBuilder {

    /** This device's Android id ("" when the system gives none). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The settings lookup can give null, which becomes "" so callers never get null.
        return id == null ? "" : id;
    }

    /** The device's facts in the order the ad SDK sorts by (debug builds, see AppInitializer). */
    public static List<String> build(Context context) {
        // singletonList is fixed-size, so callers cannot add to it or remove from it.
        return Collections.singletonList(getDeviceId(context));
    }

    /** The app and device fields the report carries, as JSON text. */
    public static String buildParams(Context context) {
        return UrlBuilder.createBase(context).toString();
    }
}
