/*
 * Strips scheme, port, query and fragment from a source address, leaving host then path.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/** Keys under which a wallpaper's state is kept: its source address without query or fragment. */
public class SourceUrlUtils {
    public static String toCacheKey(String sourceUrl) {
        if (TextUtils.isEmpty(sourceUrl)) {
            return "";
        }
        Uri uri = Uri.parse(sourceUrl);
        String path = uri.getPath();
        // A missing host adds nothing; a missing path keeps the whole input string.
        return (uri.getHost() == null ? "" : uri.getHost()) + (path == null ? sourceUrl : path);
    }
}
