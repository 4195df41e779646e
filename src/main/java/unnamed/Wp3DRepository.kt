/*
 * Parses the bundled JSON into a list on the first call and keeps it. Every caller gets a new
 * mutable list of copies, so no caller can change the cached items.
 */
package unnamed

import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wp.host.R
import com.xm.interaction.model.Wp3DItemData

/** The Unity wallpaper scenes the app ships (res/raw/wp3d_items.json), read once. */
object Wp3DRepository {
    private var items: List<Wp3DItemData>? = null

    @JvmStatic
    @Synchronized
    fun getItems(): MutableList<Wp3DItemData> {
        // Synchronized on the object, so two first calls parse the file only once.
        val loaded = items ?: Gson().fromJson<List<Wp3DItemData>>(
            ResourceReader.INSTANCE.readRaw(Utils.getApp(), R.raw.wp3d_items),
            object : TypeToken<List<Wp3DItemData>>() {}.type
        ).also { items = it }
        // Copies each item, not just the list, so changes to a returned item never reach the
        // cache.
        return loaded.map { it.copy() }.toMutableList()
    }
}
