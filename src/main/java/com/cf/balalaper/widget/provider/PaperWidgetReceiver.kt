/*
 * Each size's receiver handles the platform's widget broadcasts for its own type. On update it
 * binds any waiting configuration and then renders; on deletion it stops the render chain and
 * drops the stored record.
 */
package com.cf.balalaper.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.cf.balalaper.widget.PaperWidgetRenderManager

/** The app widget receivers (one per size, named in the manifest): they render their widgets. */
open class PaperWidgetReceiver(private val type: WidgetType) : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            WidgetProvider.adoptPending(context, type, it)
            PaperWidgetRenderManager.render(context, it)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            // Cancelling first stops a pending render; once the record is removed, any later
            // render() returns early.
            PaperWidgetRenderManager.cancel(it)
            WidgetProvider.remove(context, it)
        }
    }
}

class SmallWidgetReceiver : PaperWidgetReceiver(WidgetType.LITTE)

class MediumWidgetReceiver : PaperWidgetReceiver(WidgetType.MEDIUM)

class LargeWidgetReceiver : PaperWidgetReceiver(WidgetType.LARGE)
