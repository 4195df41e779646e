/*
 * Singleton that keeps daily and running counts of ad loads and of string keys, in three record
 * objects built and saved through CacheFactory. Each record is created on first use by its lazy
 * getter. Each getter also replaces the record's day-scoped maps when TimeUtils.isSameDay says the
 * stored timestamp is not today. recordLoad bumps per-type load, sourced and total counts and then
 * per-source counts, saving each record after its changes. recordKey does the same for key counts.
 * Every count getter returns 0 for a key it has not seen.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class KeyCountRegistry {
    private KeyCountRegistry() {
    }

    /**
     * Holder idiom: INSTANCE is created when the JVM first loads Holder, which happens once and on
     * demand, so getInstance needs no locking.
     */
    public static class Holder {
        private static final KeyCountRegistry INSTANCE = new KeyCountRegistry();
        
        private Holder() {
        }
        
        public static KeyCountRegistry get() {
            return INSTANCE;
        }
    }

    public static KeyCountRegistry getInstance() {
        return Holder.get();
    }

    /**
     * All three records start null and are only filled by their getters, so code here reaches them
     * through those getters.
     */
    private CacheFactory.TypeCounts typeCounts;
    private CacheFactory.SourceCounts sourceCounts;
    private CacheFactory.KeyCounts keyCounts = null;

    // The counters are cleared once the stored timestamp is no longer on the current day.
    @NonNull
    private ConcurrentHashMap<String, Integer> getKeyCounts() {
        if (keyCounts == null) {
            keyCounts = CacheFactory.createKeyCounts();
        }
        long timestamp = keyCounts.timestamp;
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), timestamp)) {
            keyCounts.timestamp =System.currentTimeMillis();
            keyCounts.counts = new ConcurrentHashMap<>();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        // Covers a record whose map is null while its timestamp is still today, a case the day
        // check above would not replace.
        if (keyCounts.counts == null) {
            keyCounts.counts = new ConcurrentHashMap<>();
        }
        return keyCounts.counts;
    }

    // Only the load and sourced counters are cleared daily; the totals are kept.
    private CacheFactory.TypeCounts getTypeCounts() {
        if (typeCounts == null) {
            typeCounts = CacheFactory.createTypeCounts();
        }
        long timestamp = typeCounts.timestamp;
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), timestamp)) {
            typeCounts.timestamp = System.currentTimeMillis();
            typeCounts.loadCounts = new ConcurrentHashMap<>();
            typeCounts.sourcedCounts = new ConcurrentHashMap<>();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        return typeCounts;
    }

    private CacheFactory.SourceCounts getSourceCounts() {
        if (sourceCounts == null) {
            sourceCounts = CacheFactory.createSourceCounts();
        }
        long timestamp = sourceCounts.timestamp;
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), timestamp)) {
            sourceCounts.timestamp = System.currentTimeMillis();
            sourceCounts.countsBySource = new ConcurrentHashMap<>();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        return sourceCounts;
    }

    /**
     * Reads the running total, which survives the daily reset: after three loads of type 2
     * yesterday and one today, this returns 4 while getLoadCount(2) returns 1.
     */
    public int getTypeCount(int type) {
        ConcurrentHashMap<Integer, Integer> counts = getTypeCounts().totals;
        // The containsKey test and null check make an unseen type read as 0; ConcurrentHashMap
        // stores no null values, so the null check only matters if the entry is removed between
        // the two calls.
        if (!counts.isEmpty() && counts.containsKey(type)) {
            Integer count = counts.get(type);
            if(count != null){
                return count;
            }
        }
        return 0;
    }

    public int getLoadCount(int type) {
        ConcurrentHashMap<Integer, Integer> counts = getTypeCounts().loadCounts;
        if (!counts.isEmpty() && counts.containsKey(type)) {
            Integer count = counts.get(type);
            if(count != null){
                return count;
            }
        }
        return 0;
    }

    public int getSourcedCount(int type) {
        ConcurrentHashMap<Integer, Integer> counts = getTypeCounts().sourcedCounts;
        if (!counts.isEmpty() && counts.containsKey(type)) {
            Integer count = counts.get(type);
            if(count != null){
                return count;
            }
        }
        return 0;
    }

    public int getSourceCount(String source) {
        ConcurrentHashMap<String, Integer> counts = getSourceCounts().countsBySource;
        if (!counts.isEmpty() && counts.containsKey(source)) {
            Integer count = counts.get(source);
            if(count != null){
                return count;
            }
        }
        return 0;
    }

    /**
     * Reads the shared per-source entry under a decoded key, which recordLoad increments for every
     * load that carries a request, whatever its source type.
     */
    public int getDefaultSourceCount() {
        return getSourceCount(StringDecoder.decode(""));
    }

    /** What else watches each load, in their priority order (AdLoadCounter keeps the count of all loads). */
    private final List<AdLoadObserver> loadObservers = new ArrayList<>(Collections.singletonList(new AdLoadCounter()));

    public void recordLoad(AdLoader adLoader) {
        // Observers are sorted by ascending priority on every call, so observers added later still
        // run in order; each gets an empty callback, so nothing here waits for its result.
        Collections.sort(loadObservers, (a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        for (AdLoadObserver observer : loadObservers) {
            observer.onLoadResult(adLoader, result -> {
            });
        }
        int type = adLoader.getAdType();
        CacheFactory.TypeCounts typeCounts = getTypeCounts();
        ConcurrentHashMap<Integer, Integer> loadCounts = typeCounts.loadCounts;
        ConcurrentHashMap<Integer, Integer> sourcedCounts = typeCounts.sourcedCounts;

        // Each counter starts at 1 and adds any stored value, so an unseen type stores 1 and a
        // stored 4 becomes 5.
        int loadCount = 1;
        if (!loadCounts.isEmpty() && loadCounts.containsKey(type)) {
            Integer value = loadCounts.get(type);
            if(value != null){
                loadCount = 1 + value;
            }
        }
        loadCounts.put(type, loadCount);
        // The sourced count rises only when the request's source type differs from a decoded
        // constant; calling equals on the constant keeps a null source type from throwing here.
        if (adLoader.getAdSource() != null && !StringDecoder.decode("").equals(adLoader.getAdSource().getSourceType())) {
            int sourcedCount = 1;
            if (!sourcedCounts.isEmpty() && sourcedCounts.containsKey(type)) {
                Integer value = sourcedCounts.get(type);
                if(value != null){
                    sourcedCount = 1 + value;
                }
            }
            sourcedCounts.put(type, sourcedCount);
        }
        ConcurrentHashMap<Integer, Integer> totals = typeCounts.totals;
        int total = 1;
        if (!totals.isEmpty() && totals.containsKey(type)) {
            Integer value = totals.get(type);
            if(value != null){
                total = 1 + value;
            }
        }
        totals.put(type, total);
        StringDecoder.decode("");
        String loadMessage = StringDecoder.decode("") + type + StringDecoder.decode("") + loadCount;
        StringDecoder.decode("");
        String totalMessage = StringDecoder.decode("") + type + StringDecoder.decode("") + total;

        // Saved after all three type maps are updated, so the stored record holds the load,
        // sourced and total counts from this one call.
        CacheFactory.saveTypeCounts(typeCounts);

        AdRequest request = adLoader.getAdSource();
        if (request != null) {
            // The source type must be non-null, since ConcurrentHashMap throws on null keys.
            String sourceType = request.getSourceType();
            CacheFactory.SourceCounts sourceCounts = getSourceCounts();
            ConcurrentHashMap<String, Integer> countsBySource = sourceCounts.countsBySource;
            int sourceCount = 1;
            int newTotal = 1;
            // Both counts start at 1 and read stored values only when the map is non-empty: with a
            // stored source A at 2 and the shared entry at 5, a load from A writes 3 for A and 6
            // for the shared entry.
            if (!countsBySource.isEmpty()) {
                if (countsBySource.containsKey(sourceType)) {
                    Integer value = countsBySource.get(sourceType);
                    if(value != null){
                        sourceCount = 1 + value;
                    }
                }
                if (countsBySource.containsKey(StringDecoder.decode(""))) {
                    Integer totalCount = countsBySource.get(StringDecoder.decode(""));
                    if(totalCount != null){
                        newTotal = 1 + totalCount;
                    }
                }
            }
            // The shared entry is written before the source's own, so if the source type equals
            // that decoded key the second put wins, though both compute the same value.
            countsBySource.put(StringDecoder.decode(""), newTotal);
            countsBySource.put(sourceType, sourceCount);
            StringDecoder.decode("");
            String totalSourceMessage = StringDecoder.decode("") + newTotal;
            StringDecoder.decode("");
            String sourceMessage = StringDecoder.decode("") + sourceType + StringDecoder.decode("") + sourceCount;
            CacheFactory.saveSourceCounts(sourceCounts);
        }
    }

    public int getKeyCount(String key) {
        ConcurrentHashMap<String, Integer> counts = getKeyCounts();
        if (!counts.isEmpty() && counts.containsKey(key)) {
            Integer count = counts.get(key);
            if(count != null){
                return count;
            }
        }
        return 0;
    }

    public void recordKey(String key) {
        if(key == null){
            return;
        }
        ConcurrentHashMap<String, Integer> counts = getKeyCounts();
        int count = 1;
        if (!counts.isEmpty() && counts.containsKey(key)) {
            Integer value = counts.get(key);
            if(value != null){
                count = 1 + value;
            }
        }
        counts.put(key, count);
        StringDecoder.decode("");
        String keyMessage = key + StringDecoder.decode("") + count;
        // Saves the whole key record, timestamp included, after every increment.
        CacheFactory.saveKeyCounts(keyCounts);
    }

    /**
     * Lists each key, a decoded separator and its count, with two newlines after each entry, in
     * the map's unspecified iteration order; because it goes through getKeyCounts, a dump on a new
     * day clears the counts first and returns an empty string.
     */
    public String dump() {
        StringBuilder stringBuilder = new StringBuilder();
        ConcurrentHashMap<String, Integer> counts = getKeyCounts();
        for (String key : counts.keySet()) {
            Integer value = counts.get(key);
            if(value != null) {
                stringBuilder.append(key).append(StringDecoder.decode("")).append(value).append("\n").append("\n");
            }
        }
        return stringBuilder.toString();
    }
}
