/*
 * Runs every loader on a background thread with the application context and keeps the first bitmap
 * per URL. It then calls back once, on the main thread, with the finished map.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.cf.balalaper.widget.image.WidgetImageLoader

/** Loads a widget's images off the main thread and hands them, by address, to the main thread. */
object WidgetBitmapLoader {
    fun loadBitmaps(context: Context, loaders: List<WidgetImageLoader>, callback: (Map<String, Bitmap>) -> Unit) {
        val app = context.applicationContext
        ThreadUtils3.runOnBackground {
            val bitmaps = HashMap<String, Bitmap>()
            // A URL already in the map is skipped, and a loader returning null adds nothing. A
            // later loader for a failed URL still tries, and the map may end with fewer entries
            // than loaders.
            loaders.forEach { loader ->
                if (!bitmaps.containsKey(loader.url)) loader.load(app)?.let { bitmaps[loader.url] = it }
            }
            ThreadUtils3.runOnMainThread { callback(bitmaps) }
        }
    }
}
