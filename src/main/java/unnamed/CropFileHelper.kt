/*
 * Makes the file that a system crop writes into. On Android 11 and up, when shared is set, it
 * registers a JPEG in Pictures through MediaStore and records its uri. Otherwise it creates an
 * empty file in the app's cache. TempFileHelper forwards to the same method and reads the same
 * uri.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * The file a system crop writes its result to. From Android 11 the crop app can only write to a
 * shared image, so the file is made in Pictures through MediaStore and [cropOutputUri] names it.
 */
object CropFileHelper {

    /** The MediaStore uri of the last crop file (Android 11 and up). */
    @JvmStatic
    var cropOutputUri: Uri? = null
        private set

    /** A new, empty crop file; [shared] puts it in the shared Pictures folder from Android 11. */
    @JvmStatic
    fun createCropFile(context: Context, shared: Boolean): File {
        // The name carries the current millisecond, so two calls in the same millisecond get the
        // same name.
        val name = "crop_" + System.currentTimeMillis() + ".jpg"
        if (shared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // insert may return null, which leaves cropOutputUri null. The File returned points at
            // the same name in the public Pictures folder; this code does not create it on disk.
            cropOutputUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            @Suppress("DEPRECATION")
            return File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name)
        }
        // externalCacheDir is null when external storage is unavailable, and the internal cache is
        // used instead.
        val dir = context.externalCacheDir ?: context.cacheDir
        val file = File(dir, name)
        file.parentFile?.mkdirs()
        // createNewFile returns false when the file already exists, and that file is then reused
        // as it is. This path does not touch cropOutputUri, which keeps whatever the last shared
        // call set.
        file.createNewFile()
        return file
    }
}

/** The crop file under the name the Unity preview uses; see [CropFileHelper]. */
object TempFileHelper {
    /** The uri the crop writes to from Android 11 (the last file made). */
    val OUTPUT_KEY: Uri?
        get() = CropFileHelper.cropOutputUri

    @JvmStatic
    fun createTempFile(context: Context, shared: Boolean): File = CropFileHelper.createCropFile(context, shared)
}
