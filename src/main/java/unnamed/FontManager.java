/*
 * Caches typefaces by file path in one shared instance and loads each file on its first request.
 * The lock on the instance keeps two threads from loading the same file twice.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Loads typefaces from font files, once each; a missing or unreadable file gives the default. */
public final class FontManager {
    public static final FontManager INSTANCE = new FontManager();

    /**
     * Only successful loads are stored, so a missing or broken file is tried again on the next
     * call.
     */
    private final Map<String, Typeface> loaded = new HashMap<>();

    private FontManager() {
    }

    public synchronized Typeface loadFont(Context context, File file) {
        Typeface typeface = loaded.get(file.getPath());
        if (typeface == null) {
            // isFile is false both for a missing path and for a directory.
            if (!file.isFile()) {
                return Typeface.DEFAULT;
            }
            try {
                typeface = Typeface.createFromFile(file);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
            loaded.put(file.getPath(), typeface);
        }
        return typeface;
    }
}
