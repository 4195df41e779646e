/*
 * A fun interface, so a Kotlin lambda taking the context and widget name can stand for a creator.
 */
package unnamed

import android.content.Context
import com.calderio.balalaper.widget.widgets.WidgetViewHolder

/** Makes a widget holder for a registered style. */
fun interface WidgetCreator {
    fun invoke(context: Context, widgetName: String): WidgetViewHolder
}
