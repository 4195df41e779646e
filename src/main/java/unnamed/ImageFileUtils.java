/*
 * Saves base64-encoded images as files under a folder, creating the folder when needed.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes images to files. */
public class ImageFileUtils {

    /** Decodes base64 image data into dirPath/name, making the folder; false when it can't. */
    public static boolean saveBase64(String base64, String name, String dirPath) {
        File dir = new File(dirPath);
        // The call gives up early only when the folder is absent and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Malformed base64 makes decode throw IllegalArgumentException, which is reported as
            // false, like an I/O failure.
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
