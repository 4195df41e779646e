/*
 * Builds a tracking event and posts it as JSON through a shared Volley queue. sendTrack nests
 * several values into a data object: the ad service's request header, device info, the caller's
 * params (extended with a flag and, when a header exists, one value copied from it) and the event
 * value. It wraps that with two zero fields and posts it to the URL that getUrl picks from the ad
 * service's test flag.
 */
package unnamed;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.xiang.yun.common.base.services.IModuleSceneAdService;

import org.json.JSONObject;

public class AdTrackRequester extends BaseTrackRequester {

    private static final String testUrl = StringDecoder.decode("");
    private static final String releaseUrl = StringDecoder.decode("");

    @Override
    public void sendTrack(Context context, String value, JSONObject params) {
        IModuleSceneAdService adService = getAdService();
        try {
             JSONObject body = new JSONObject();
             JSONObject data = new JSONObject();
            JSONObject requestHeader = adService.getRequestHeader();
            data.put(StringDecoder.decode(""), requestHeader);
            data.put(StringDecoder.decode(""), DeviceInfo.getInfo(context));
            // This mutates the caller's params object, so an instance reused later keeps the keys
            // added here.
            params.put(StringDecoder.decode(""), true);

            if (requestHeader != null) {
                params.put((StringDecoder.decode("")),
                        requestHeader.optString(StringDecoder.decode("")));
            }

            data.put(StringDecoder.decode(""), params);
            data.put(StringDecoder.decode(""), value);
            body.put(StringDecoder.decode(""), data);
            body.put(StringDecoder.decode(""), 0);
            body.put(StringDecoder.decode(""), 0);
            // Method 1 is POST in Volley. With null listeners the response and any error go
            // unobserved, and any exception above is caught, so the event is dropped without
            // notice.
            QueueHelper.getQueue(context).add(new JsonObjectRequest(1, getUrl(), body, null, null));
        } catch (Exception exception) {
        }
    }

    /**
     * The URL is chosen on every call, so changing the test flag at runtime changes the target of
     * the next send.
     */
    public String getUrl() {
        IModuleSceneAdService adService = getAdService();
        if (adService.isTest()) {
            return testUrl;
        } else
            return releaseUrl;
    }

}
