/*
 * Every method builds one event and hands it on, keeping no state between calls: a config load
 * goes to Analytics2 as a status and a duration, and every other report goes to AppSdk.reportEvent
 * as a JSON object. Load states share one event name and carry a code and a message, plus the ad
 * position, source and session when a bean is given. Request records are serialized whole under
 * their own event names. A JSONException while filling a body is swallowed, so the event is still
 * sent with the fields already put.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the ad layer's statistics to the app's event tracking (Analytics2); a loader chain's load
 * events (a code, a message, the loader's statistics) go through AppSdk's event reporting.
 */
public final class StatisticsReporter {
    public static final String TAG = "AdStatistics";
    static final String EVENT_CONFIG_LOAD = "ad_config_load";
    /**
     * Shared by every load-state report, whether it carries a code or a tag.
     */
    private static final String EVENT = "ad_load_state";
    static final String EVENT_APP_INSTALLED = "ad_app_installed";

    private StatisticsReporter() {
    }

    /** A config load: its status and how long it took. */
    public static void report(StatisticsBean bean) {
        // The duration is end minus start in whatever unit the bean keeps; a start of 1000 and an
        // end of 1350 report 350.
        Analytics2.reportEvent(EVENT_CONFIG_LOAD, bean.getStatus(), bean.getEndTime() - bean.getStartTime());
    }

    public static void report(int code, String message) {
        report(null, code, message);
    }

    public static void report(StatisticsEvent event) {
        JSONObject params = new JSONObject();
        try {
            params.put("tag", event.tag);
            params.put("message", event.message);
        } catch (JSONException ignored) {
        }
        AppSdk.reportEvent(EVENT, params);
    }

    /** An ad's app, downloaded from the ad, is now installed. */
    public static void report(AdEventReporter event) {
        AppSdk.reportEvent(EVENT_APP_INSTALLED, event.toJson());
    }

    public static void report(StatisticsBean bean, int code) {
        // A null message makes JSONObject.put drop the key, so these events carry no "message"
        // field at all.
        report(bean, code, null);
    }

    public static void report(StatisticsBean bean, int code, String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("message", message);
            // Without a bean, the position, source and session keys are simply absent.
            if (bean != null) {
                params.put("ad_pos_id", bean.getAdPosId());
                params.put("ad_source", bean.getAdSource());
                params.put("session_id", bean.getSessionId());
            }
        } catch (JSONException ignored) {
        }
        AppSdk.reportEvent(EVENT, params);
    }

    /** A pool dropped a loader (1 stale, 2 handed out), with the pool's contents in the bean's detail. */
    public static void report(StatisticsBean bean, String slotId, int reason, String positionId) {
        // The reason travels as the code; slotId "s1", positionId "p9" and a null detail give the
        // message "pool s1 dropped p9".
        report(bean, reason, "pool " + slotId + " dropped " + positionId + (bean.getDetail() == null ? "" : " " + bean.getDetail()));
    }

    /** A pool passed over a loader that its filter rejects. */
    public static void reportFiltered(StatisticsBean bean, int count) {
        report(bean, count, "filtered");
    }

    /** A position's request as AdRequestTracker records it: its result. */
    public static void report(AdRequestRecord record) {
        reportRecord("ad_request_result", record);
    }

    /** A position's request has started loading. */
    public static void reportLoad(AdRequestRecord record) {
        reportRecord("ad_request_start", record);
    }

    /** A position's request as it stands when its chain has run. */
    public static void reportComplete(AdRequestRecord record) {
        reportRecord("ad_request_complete", record);
    }

    private static void reportRecord(String event, AdRequestRecord record) {
        try {
            // fastjson writes the record to a string with field-based serialization
            // (SerializeConfig(true)), then org.json parses it back; if that parse fails, no event
            // is sent.
            AppSdk.reportEvent(event, new JSONObject(com.alibaba.fastjson.JSON.toJSONString(record,
                    new com.alibaba.fastjson.serializer.SerializeConfig(true))));
        } catch (JSONException ignored) {
        }
    }
}
