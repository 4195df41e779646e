/*
 * A content address is parsed as it stands; a file path becomes a provider address only if the
 * file exists, and otherwise, or for an empty path, the result is null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/** The address other apps may open a wallpaper file at: the app's file provider's (declared with the 4D pages), for a file. */
public class UriResolver {
    public static Uri getUri(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("content:")) {
            return Uri.parse(path);
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // The authority must match the provider's manifest declaration: the package name plus
        // ".fileprovider".
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
