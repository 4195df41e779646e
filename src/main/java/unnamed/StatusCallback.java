/*
 * Callback for reporting ad data, errors, events, request results and responses, each with a
 * success flag or identifying strings.
 */
package unnamed;

import org.json.JSONObject;

public interface StatusCallback {
    void onAdData(boolean success, JSONObject data);

    void onAdError(String code, String message);

    void onAdEvent(String adId, String type, String extra);

    void onAdRequestResult(boolean success, String sourceType, String adType, String adId, String extra, String reason, String requestId);

    void onAdResponse(boolean success, JSONObject data);

}
