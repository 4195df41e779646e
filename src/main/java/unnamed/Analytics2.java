/*
 * Every public method is a thin alias that picks a kind label and forwards to record, so events
 * differ only by that label, the event or page name, and the values. Several aliases share a
 * label: trackEvent, logEvent, onEvent and reportEvent all record the kind "event", so the
 * uploader cannot tell them apart. User properties go into a static map under the map's own lock.
 */
package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's event tracking: each call logs one event (its kind, name and values) and hands it to
 * the statistics upload (StatUploader), and user properties are kept by name.
 */
public final class Analytics2 {
    private static final String TAG = "Analytics2";
    private static final Map<String, Object> properties = new HashMap<>();

    private Analytics2() {
    }

    /**
     * Logs the kind, name and values on one debug line. It then packs the kind and values into a
     * JSONObject and hands that to StatUploader together with the event name, which is passed
     * separately rather than inside params.
     */
    private static void record(String kind, String event, Object... values) {
        Log.d(TAG, kind + "|" + event + "|" + Arrays.toString(values));
        JSONObject params = new JSONObject();
        try {
            params.put("kind", kind);
            // An explicitly null values array becomes an empty JSON array; otherwise the values
            // keep their call order.
            params.put("values", values == null ? new JSONArray() : new JSONArray(Arrays.asList(values)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatUploader.getInstance().track(event, params);
    }

    public static void setProperty(String name, Object value) {
        // Locks the map itself, because a HashMap is not safe for concurrent writes.
        synchronized (properties) {
            properties.put(name, value);
        }
    }

    public static void track(String event, Object... values) {
        record("track", event, values);
    }

    public static void trackEvent(String event, Object... values) {
        record("event", event, values);
    }

    public static void logEvent(String event, Object... values) {
        record("event", event, values);
    }

    public static void onEvent(String event, Object... values) {
        record("event", event, values);
    }

    public static void reportEvent(String event, Object... values) {
        record("event", event, values);
    }

    public static void trackClick(String page, Object... values) {
        record("click", page, values);
    }

    public static void reportClick(String page, Object... values) {
        record("click", page, values);
    }

    public static void trackPageShow(String page, Object... values) {
        record("page", page, values);
    }

    public static void trackPageView(String page, Object... values) {
        record("page", page, values);
    }

    public static void reportEntry(String page, Object... values) {
        record("page", page, values);
    }

    public static void trackDialog(String dialog, Object... values) {
        record("dialog", dialog, values);
    }

    public static void trackDialogClick(String dialog, Object... values) {
        record("dialog", dialog, values);
    }

    public static void trackDialogShow(String dialog, Object... values) {
        record("dialog", dialog, values);
    }

    public static void trackPermission(String permission, Object... values) {
        record("permission", permission, values);
    }

    public static void trackWallpaper(String event, Object... values) {
        record("wallpaper", event, values);
    }

    public static void reportWallpaper(String event, Object... values) {
        record("wallpaper", event, values);
    }

    public static void trackWithId(String event, Object id) {
        // The single id is wrapped into a one-element values array.
        record("id", event, id);
    }

    public static void trackSource(String event, Object... values) {
        record("source", event, values);
    }
}
