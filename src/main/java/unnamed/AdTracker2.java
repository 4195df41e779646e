/*
 * Process-wide counters behind a lazily created singleton: show counts per ad id kept in a map,
 * and a single count of completed videos. Both change under the instance lock, and the alias
 * methods delegate to the synchronized ones.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Counts the video ads' shows (by ad) and the videos played to the end. */
public class AdTracker2 {
    private static AdTracker2 instance;

    private final Map<String, Integer> shows = new HashMap<>();
    private int videosCompleted;

    /**
     * The context is never used; the first call creates the instance under the class lock.
     */
    public static synchronized AdTracker2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdTracker2();
        }
        return instance;
    }

    public synchronized void recordAdShow(String adId) {
        // A null id is counted under the empty-string key. For example, two shows of one id leave
        // its count at 2.
        String key = adId == null ? "" : adId;
        Integer count = shows.get(key);
        shows.put(key, count == null ? 1 : count + 1);
    }

    public void recordShow(String adId) {
        recordAdShow(adId);
    }

    public void trackShow(String adId) {
        recordAdShow(adId);
    }

    public synchronized void recordVideoComplete() {
        videosCompleted++;
    }

    public void trackVideoEnd() {
        recordVideoComplete();
    }
}
