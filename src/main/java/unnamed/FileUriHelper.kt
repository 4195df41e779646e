/*
 * Picks the uri form by platform version. From Android 7 it is a content uri from the app's
 * FileProvider, whose authority is the package name plus .fileprovider; before that it is a plain
 * file uri.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/** A uri another app can read a file of this app by (the app's FileProvider from Android 7). */
object FileUriHelper {
    @JvmStatic
    fun getUri(context: Context, file: File): Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider declares.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
}
