/*
 * Keeps a bounded static list of records under its own lock, plus a SyncSettings for each
 * instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest page session records for the statistics upload, and the upload's settings.
 */
public final class SessionStore {
    private static final int MAX = 100;
    private static final List<SessionRecord> records = new ArrayList<>();

    /**
     * settings belongs to each instance while records is static, so every store shares one list.
     */
    public final SyncSettings settings = new SyncSettings();

    public static void save(SessionRecord record) {
        synchronized (records) {
            // At 100 records the oldest is dropped before the add, so the 101st save removes the
            // first record and the size never passes 100.
            if (records.size() >= MAX) {
                records.remove(0);
            }
            records.add(record);
        }
    }

    /** The records kept, oldest first. */
    public static List<SessionRecord> records() {
        synchronized (records) {
            // Returns a copy taken under the lock, so callers can iterate while saves go on; the
            // record objects themselves are shared.
            return new ArrayList<>(records);
        }
    }
}
