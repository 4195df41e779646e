/*
 * Hands an event name and its JSON properties unchanged to the Sensors Analytics SDK's shared
 * instance, which does the sending.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Sends one named event with its properties to the analytics SDK.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
