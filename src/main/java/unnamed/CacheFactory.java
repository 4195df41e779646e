/*
 * Saves and restores three counter objects in one SharedPreferences file, each as JSON text under
 * its own key. The create methods read the stored object, or start a new one stamped with the
 * current time when nothing usable is stored. The save methods write the whole object back,
 * replacing the old text. Each counter map is a ConcurrentHashMap, so threads can update counts
 * while another saves them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.ConcurrentHashMap;

/** The ad counters as KeyCountRegistry keeps them, saved in SharedPreferences (as JSON) across launches. */
public class CacheFactory {
    private static final String PREFS = "xy_ad_counts";

    /** Loads by ad type: today's loads, today's loads from a named source, and all-time totals. */
    public static class TypeCounts {
        public long timestamp;
        public ConcurrentHashMap<Integer, Integer> loadCounts = new ConcurrentHashMap<>();
        public ConcurrentHashMap<Integer, Integer> sourcedCounts = new ConcurrentHashMap<>();
        public ConcurrentHashMap<Integer, Integer> totals = new ConcurrentHashMap<>();
    }

    /** Today's loads by source. */
    public static class SourceCounts {
        public long timestamp;
        public ConcurrentHashMap<String, Integer> countsBySource = new ConcurrentHashMap<>();
    }

    /** Today's counts by key. */
    public static class KeyCounts {
        public long timestamp;
        public ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();
    }

    private static SharedPreferences prefs() {
        return AppSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to a new object when nothing is stored, when parsing throws, or when parsing
     * gives null; parse errors are swallowed.
     */
    private static <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        if (json != null) {
            try {
                T value = JSON.parseObject(json, type);
                if (value != null) {
                    return value;
                }
            } catch (Exception ignored) {
            }
        }
        // The fallback needs a public no-argument constructor and a public long field named
        // timestamp, which the three counter classes provide.
        try {
            T value = type.newInstance();
            type.getField("timestamp").setLong(value, System.currentTimeMillis());
            return value;
        } catch (Exception e) {
            // Only the fallback can fail loudly: a type without that constructor or field makes
            // this throw IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private static void write(String key, Object value) {
        // apply writes to disk in the background, so a crash right after a save can lose the
        // latest counts.
        prefs().edit().putString(key, JSON.toJSONString(value)).apply();
    }

    public static TypeCounts createTypeCounts() {
        return read("type_counts", TypeCounts.class);
    }

    public static SourceCounts createSourceCounts() {
        return read("source_counts", SourceCounts.class);
    }

    public static KeyCounts createKeyCounts() {
        return read("key_counts", KeyCounts.class);
    }

    public static void saveTypeCounts(TypeCounts counts) {
        write("type_counts", counts);
    }

    public static void saveSourceCounts(SourceCounts counts) {
        write("source_counts", counts);
    }

    public static void saveKeyCounts(KeyCounts counts) {
        write("key_counts", counts);
    }
}
