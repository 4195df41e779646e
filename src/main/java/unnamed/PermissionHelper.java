/*
 * Answers two permission checks statically: read access to external storage, and drawing over
 * other apps.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/** The permissions setting a wallpaper needs: storage for the file, drawing over other apps. */
public class PermissionHelper {
    /** A page's helper (requestCode: the page's kind); the checks themselves need no instance. */
    public PermissionHelper(Context context, int requestCode) {
    }

    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasOverlayPermission(Context context) {
        // Before Android M, drawing overlays needed no runtime grant, so older systems always
        // pass; from M on, the user's setting decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
