/*
 * Wraps one private SharedPreferences file: writes go through apply, and each typed read catches
 * the ClassCastException a stored value of another type raises, answering the default instead.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file; a typed read of a key that holds another type answers the default. */
public class AdPrefs {
    private final SharedPreferences sp;

    public AdPrefs(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public int getInt(String key) {
        try {
            // An absent key and a mistyped key both read 0, so a stored 0 can only be told apart
            // from them with contains.
            return sp.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        // apply writes to disk asynchronously but updates the in-memory values at once, so a read
        // right after sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        try {
            return sp.getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /** A flag: false when never set. */
    public boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        try {
            return sp.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
