/*
 * Reports app events as JSON property sets. trackEvent, trackCustom, trackSession and trackAction
 * send theirs through the SensorsDataAPI shared instance; the timed and page methods send theirs
 * through EventLogger. Each method fills a fresh JSONObject and hands it off in one step, and the
 * event and session methods first raise counters kept in ConfigStore. Elapsed times come from two
 * shared static timestamps. startTime is set only by resetTimer. lastTrackTime is shared by both
 * page methods, so their calls form one timeline.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计分析上报
 */
public class AnalyticsReporter {

    private static Map<String, Long> eventCounts = new HashMap<>();
    /**
     * Reference point for trackDuration and trackTimedEvent. It stays 0 until resetTimer runs, and
     * until then their elapsed value equals the current epoch time in milliseconds.
     */
    private static long startTime;
    /**
     * Shared by trackPageDuration and trackPageStay, so each call measures from whichever of the
     * two ran last; 0 means no page call has happened yet.
     */
    private static long lastTrackTime; // 上一次上报的时间

    /**
     * Static initializers run in textual order, so this read happens before the static block below
     * writes its flag; with no stored value it defaults to true.
     */
    private static boolean enabled = ConfigStore.getBoolean(StringDecoder.decode(""), true);

    static {
        ConfigStore.putBoolean(StringDecoder.decode(""), false);
    }

    public static void trackEvent(String event) {
        // The stored counter is raised before the properties are built, so the count placed in
        // them below is read after this write.
        int eventCount = ConfigStore.getInt(StringDecoder.decode(""), 0);
        ConfigStore.putInt(StringDecoder.decode(""), eventCount + 1);

        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
            properties.put(StringDecoder.decode(""), event);
            properties.put(StringDecoder.decode(""), ConfigStore.getInt(StringDecoder.decode(""), 0));
            SensorsDataAPI sensorsInstance = SensorsDataAPI.sharedInstance();
            // A JSONException from any put above skips this call, so nothing is tracked for that
            // event.
            sensorsInstance.track(StringDecoder.decode(""), properties);
            StringDecoder.decode("");
            String result = StringDecoder.decode("") + event
                    + StringDecoder.decode("")
                    + ConfigStore.getInt(StringDecoder.decode(""), 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackValue(String s, long value) {
    }

    public static void trackLegacy(String event) {
    }

    public static void trackCustom(String s, String s1, String s2) {
        StringDecoder.decode("");
        String message = s + StringDecoder.decode("") + s1;

        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), s);
            properties.put(StringDecoder.decode(""), s1);
            properties.put(StringDecoder.decode(""), s1);
            SensorsDataAPI sensorsInstance = SensorsDataAPI.sharedInstance();
            sensorsInstance.track(StringDecoder.decode(""), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises a stored session counter, then reports a stored count together with SettingsStore's
     * feature flag.
     */
    public static void trackSession() {
        int sessionCount = ConfigStore.getInt(StringDecoder.decode(""), 0);
        ConfigStore.putInt(StringDecoder.decode(""), sessionCount + 1);

        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""),
                    ConfigStore.getInt(StringDecoder.decode(""), 0));
            properties.put(StringDecoder.decode(""), SettingsStore.isFeatureEnabled());
            SensorsDataAPI sensorsInstance = SensorsDataAPI.sharedInstance();
            sensorsInstance.track(StringDecoder.decode(""), properties);
            StringDecoder.decode("");
            String result = StringDecoder.decode("") + ConfigStore.getInt(StringDecoder.decode(""), 0) + StringDecoder.decode("") + SettingsStore.isFeatureEnabled();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackDuration(String tag, String event) {
        // Tags containing the decoded marker return here, before any properties are built or
        // logged.
        if (tag.contains(StringDecoder.decode(""))) {
            StringDecoder.decode("");
            return;
        }
        StringDecoder.decode("");
        String message = tag + StringDecoder.decode("") + event + StringDecoder.decode("")
                + (System.currentTimeMillis() - startTime) + StringDecoder.decode("");

        JSONObject timeProps = new JSONObject();
        try {
            timeProps.put(StringDecoder.decode(""), tag);
            timeProps.put(StringDecoder.decode(""), event);
            // Milliseconds since resetTimer; for example, a reset at 10000 and a call at 12500
            // give 2500.
            timeProps.put(StringDecoder.decode(""), System.currentTimeMillis() - startTime);
            EventLogger.logEvent(StringDecoder.decode(""), timeProps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like trackDuration but adds the extra value and has no early return for marked tags.
     */
    public static void trackTimedEvent(String tag, String event, String extra) {
        StringDecoder.decode("");
        String message = tag + StringDecoder.decode("") + event + StringDecoder.decode("") + extra
                + StringDecoder.decode("") + (System.currentTimeMillis() - startTime)
                + StringDecoder.decode("");

        JSONObject timeProps = new JSONObject();
        try {
            timeProps.put(StringDecoder.decode(""), tag);
            timeProps.put(StringDecoder.decode(""), event);
            timeProps.put(StringDecoder.decode(""), extra);
            timeProps.put(StringDecoder.decode(""), System.currentTimeMillis() - startTime);
            EventLogger.logEvent(StringDecoder.decode(""), timeProps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackAction(String tag, String event) {
        StringDecoder.decode("");
        String message = tag + StringDecoder.decode("") + event;

        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), tag);
            properties.put(StringDecoder.decode(""), event);
            SensorsDataAPI sensorsInstance = SensorsDataAPI.sharedInstance();
            sensorsInstance.track(StringDecoder.decode(""), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPageDuration(String page) {
        JSONObject properties = new JSONObject();

        try {
            long curTime = System.currentTimeMillis();
            // Whole seconds since the previous page call, truncated by integer division, so 2999
            // ms gives 2; the first page call ever gives 0.
            long duration = lastTrackTime > 0 ? (curTime - lastTrackTime) / 1000 : 0;
            // Updated before the puts, so even if one of them throws, the next page call measures
            // from this point.
            lastTrackTime = System.currentTimeMillis();

            properties.put(StringDecoder.decode(""), page);
            properties.put(StringDecoder.decode(""), duration);
            EventLogger.logEvent(StringDecoder.decode(""), properties);
            StringDecoder.decode("");
            properties.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPageStay(String page, boolean isEnter) {
        JSONObject properties = new JSONObject();

        try {
            long curTime = System.currentTimeMillis();
            // Same rule as trackPageDuration: an enter followed by a duration call measures the
            // stay between them.
            long duration = lastTrackTime > 0 ? (curTime - lastTrackTime) / 1000 : 0;
            lastTrackTime = System.currentTimeMillis();

            properties.put(StringDecoder.decode(""), page);
            properties.put(StringDecoder.decode(""), isEnter);
            properties.put(StringDecoder.decode(""), duration);

            EventLogger.logEvent(StringDecoder.decode(""), properties);

            StringDecoder.decode("");
            properties.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void resetTimer() {
        // startTime is written only here; call this before trackDuration or trackTimedEvent so
        // their elapsed values count from a known point.
        startTime = System.currentTimeMillis();
    }
}
