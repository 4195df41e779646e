package unnamed;

import android.content.Context;
import android.provider.Settings;

/** The device's facts that the app reports. */
public class ConfigBuilder {

    /** This device's Android id ("" when the system gives none). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app and device fields the report carries, as JSON text. */
    public static String buildParams(Context context) {
        return UrlBuilder.createBase(context).toString();
    }
}
