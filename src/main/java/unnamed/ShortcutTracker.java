/*
 * Records created shortcut ids in a private preferences file; isCreated checks only whether the
 * key is present, not its stored type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** Remembers which shortcuts the launcher has created (by id, with their type). */
public final class ShortcutTracker {
    private static final ShortcutTracker INSTANCE = new ShortcutTracker();

    private ShortcutTracker() {
    }

    public static ShortcutTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the file on every call through the application Utils holds, so the tracker needs no
     * context of its own.
     */
    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("shortcut_tracker", Context.MODE_PRIVATE);
    }

    public void markCreated(String shortcutId, String shortcutType) {
        prefs().edit().putString(shortcutId, shortcutType).apply();
    }

    public boolean isCreated(String shortcutId) {
        return prefs().contains(shortcutId);
    }
}
