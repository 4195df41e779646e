/*
 * Turns a font id into a path under the app's private files folder and uses the id verbatim as the
 * file name: id abc gives fonts/abc there. The file may not exist yet.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** Where the font of a font id lives: the app's fonts folder, one file a font, named by its id. */
public final class FontSource {
    private final String fontId;

    public FontSource(String fontId) {
        this.fontId = fontId;
    }

    public File resolve(Context context) {
        return new File(new File(context.getFilesDir(), "fonts"), fontId);
    }
}
