/*
 * Keeps one process-wide SharedPreferences file and writes each JSON record as text under its key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** Keeps the login flow's last event records by key. */
public final class SharedStore {

    private static volatile SharedStore instance;

    private final SharedPreferences preferences;

    private SharedStore(Context context) {
        preferences = context.getSharedPreferences("shared_store", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field builds the store once; only the application
     * context is used, so a passed Activity is never stored.
     */
    public static SharedStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedStore.class) {
                if (instance == null) {
                    instance = new SharedStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null value is stored as the text "null"; apply returns before the write reaches disk.
     */
    public void put(String key, JSONObject value) {
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }
}
