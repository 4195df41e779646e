/*
 * Resolves a font id to a Typeface by passing FontSource's resolved value to FontManager; a null
 * or empty id returns Typeface.DEFAULT without touching either class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * Loads a [Typeface] for a font id.
 */
public final class FontLoader {
    public static final FontLoader INSTANCE = new FontLoader();

    private FontLoader() {
    }

    public final Typeface loadTypeface(Context context, String fontId) {
        if (fontId == null || TextUtils.isEmpty(fontId)) {
            return Typeface.DEFAULT;
        }
        return FontManager.INSTANCE.loadFont(context, new FontSource(fontId).resolve(context));
    }
}
