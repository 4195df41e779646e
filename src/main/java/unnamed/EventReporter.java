package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    public static void reportTimedEvent(boolean isFirst, long mills, int styleId) {
        reportLongEvent(StringDecoder.decode(""), mills);
    }

    public static void reportLongEvent(String label, long data) {
        JSONObject attributes = new JSONObject();
        try {
            attributes.put(StringDecoder.decode(""), label);
            attributes.put(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdk.reportEvent(StringDecoder.decode(""), attributes);
    }

    public static String getEventKey(int eventType) {
        if (eventType == 1) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    public static void reportBooleanEvent(String key, boolean isSuccess) {
        JSONObject attributes = new JSONObject();
        try {
            attributes.put(StringDecoder.decode(""), key);
            attributes.put(StringDecoder.decode(""), isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdk.reportEvent(StringDecoder.decode(""), attributes);
    }

    public static void reportCompositeEvent(boolean isFirst, int styleId, long cost) {
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + isFirst
                + StringDecoder.decode("") + styleId
                + StringDecoder.decode("") + cost;
        String eventName = StringDecoder.decode("");

        reportBooleanEvent(eventName, isFirst);
    }
}
