/*
 * Supplies the statistics cache's background thread, its debug log, and the conversion of JSON
 * records into Stat rows ready for insertion.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.xiang.yun.common.statistics.cache.repository.Stat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The statistics cache's helpers: its worker thread, its log, and events made from JSON.
 */
public final class StatUtils {

    private static final String TAG = "StatCache";

    private StatUtils() {
    }

    /** A handler on a new worker thread of the given name. */
    public static Handler createHandler(String name, Handler.Callback callback) {
        // An empty name falls back to the log tag; the thread is started before getLooper, which
        // returns null for a thread that is not running.
        HandlerThread thread = new HandlerThread(name.isEmpty() ? TAG : name);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static Stat createStat(String eventName, JSONObject params) {
        Stat stat = new Stat();
        // Each event gets a fresh UUID, so deleting by session id removes exactly the events
        // given.
        stat.sessionId = UUID.randomUUID().toString();
        stat.event = eventName;
        stat.params = params == null ? null : params.toString();
        // Wall-clock milliseconds, the unit StatDao's seven-day cleanup compares against.
        stat.time = System.currentTimeMillis();
        return stat;
    }

    /** The events of a statistics record: each item of its "list", or the record itself. */
    public static List<Stat> parseJson(JSONObject json) {
        List<Stat> stats = new ArrayList<>();
        if (json == null) {
            return stats;
        }
        JSONArray list = json.optJSONArray("list");
        if (list == null) {
            // With no list, the whole record becomes the params, its own event key included; a
            // missing event name reads as an empty string.
            stats.add(createStat(json.optString("event"), json));
            return stats;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Items that are not objects are skipped, e.g. a list holding an object, a number and
            // an object yields two events.
            if (item != null) {
                stats.add(createStat(item.optString("event"), item));
            }
        }
        return stats;
    }
}
