/*
 * Builds one flat JSON payload from a late-finishing load's outcome and identifiers, and sends it
 * through AppSdk.reportEvent under a single fixed event name. One eager static instance serves
 * every caller and keeps no state, so each call builds its own payload.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a loader's load that finished after its chain had already shown an ad. */
public class AdEventTracker {
    private static final AdEventTracker INSTANCE = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void trackLoad(boolean success, String adPosId, int adType, String adSource, String positionId, int adStyle,
                          int sessionId, String groupId, boolean cached, long time) {
        JSONObject params = new JSONObject();
        try {
            params.put("success", success);
            params.put("ad_pos_id", adPosId);
            params.put("ad_type", adType);
            params.put("ad_source", adSource);
            params.put("position_id", positionId);
            params.put("ad_style", adStyle);
            params.put("session_id", sessionId);
            params.put("group_id", groupId);
            params.put("cached", cached);
            params.put("time", time);
        } catch (JSONException ignored) {
        }
        // The report is sent even if a put failed, so the payload may lack the keys after the
        // failing one.
        AppSdk.reportEvent("ad_late_load", params);
    }
}
