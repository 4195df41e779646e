/*
 * Maps a widget id to its holder, with every read and write locked on the map itself. A second put
 * for the same id replaces the first.
 */
package unnamed

import com.calderio.balalaper.widget.widgets.WidgetViewHolder

/** Refreshable holders kept by app widget id, so a widget keeps its state between updates. */
object WidgetCache {
    private val holders = HashMap<String, WidgetViewHolder>()

    fun get(widgetId: String): WidgetViewHolder? = synchronized(holders) { holders[widgetId] }

    fun put(widgetId: String, holder: WidgetViewHolder) {
        synchronized(holders) { holders[widgetId] = holder }
    }
}
