/*
 * Keeps an app-offering ad's position, source and app identity plus a reported flag, and turns
 * them into a JSONObject on demand. The identity is set once in the constructor; only the flag
 * changes afterwards, through setReported.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The report of an ad that offered an app: its position, network and app; reported once the app is installed. */
public class AdEventReporter {
    private String adPosId;
    private String adSource;
    private String appPackageName;
    private String appName;
    private boolean reported;

    public AdEventReporter(String adPosId, String adSource, String appPackageName, String appName) {
        this.adPosId = adPosId;
        this.adSource = adSource;
        this.appPackageName = appPackageName;
        this.appName = appName;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // The catch only satisfies the checked JSONException; if a put fails, the object returned
        // holds the keys added before it.
        try {
            json.put("ad_pos_id", adPosId);
            json.put("ad_source", adSource);
            json.put("app_package_name", appPackageName);
            json.put("app_name", appName);
            json.put("reported", reported);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
