/*
 * Gathers facts about the device for other code: its id, a JSON description for requests, the HTTP
 * user agent and whether a network connection is up. getInfo calls getDeviceId. checkDevice only
 * forwards to isNetworkAvailable, so both answers come from the same connectivity check.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's id and network state. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Passes straight through to AppSdk, so the id is whatever that returns.
     */
    public static String getDeviceId(Context context) {
        return AppSdk.getDeviceId(context);
    }

    /** The device as a request describes it: its id, model, brand and system version. */
    public static JSONObject getInfo(Context context) {
        JSONObject info = new JSONObject();
        // A put that throws is swallowed; keys already added stay and the object is still
        // returned.
        try {
            info.put("device_id", getDeviceId(context));
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return info;
    }

    /** The user agent of the system's HTTP client. */
    public static String getUserAgent() {
        // Null when the system property is unset.
        return System.getProperty("http.agent");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false, as does a network
        // that exists but is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a failure seen on this device is the device's own: it was online, so the network was not at fault. */
    public static boolean checkDevice(Context context) {
        return isNetworkAvailable(context);
    }
}
