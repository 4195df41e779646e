/*
 * Keeps a process-wide map from an ad's key to a copy of its tag list, guarded by the instance
 * lock; several method names are aliases of the same register, remove and search. The session id
 * is a random UUID, fixed when the single instance is created.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The ads being shown: an adapter registers its ad's tags under its key when it shows the ad, and
 * takes them off when the network reports the show; the session id marks this run of the app.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    private final Map<String, List<String>> tags = new HashMap<>();
    private final String sessionId = UUID.randomUUID().toString();
    private String currentScene;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void registerTags(String key, List<String> list) {
        // The list is copied, so later changes by the caller don't affect it; registering the same
        // key again replaces its tags.
        tags.put(key, new ArrayList<>(list));
    }

    public void recordUrls(String key, List<String> list) {
        registerTags(key, list);
    }

    public void registerRequestKeys(String key, List<String> list) {
        registerTags(key, list);
    }

    /** Takes the key's tags off; answers whether they were registered. */
    public synchronized boolean removeTags(String key) {
        // Returns true only for the first removal of a registered key; a second call finds nothing
        // and returns false.
        return tags.remove(key) != null;
    }

    public boolean reportShow(String key) {
        return removeTags(key);
    }

    public boolean checkRequestKey(String key) {
        return removeTags(key);
    }

    /** Whether an ad still being shown carries the tag. */
    public synchronized boolean hasTag(String tag, String positionId) {
        // Scans every registered list and returns at the first one that contains the tag.
        for (List<String> list : tags.values()) {
            if (list.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkPlayable(String tag, double price) {
        return hasTag(tag, null);
    }

    public boolean checkMediaState(String tag, String key) {
        return hasTag(tag, key);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCurrentScene() {
        return currentScene;
    }
}
