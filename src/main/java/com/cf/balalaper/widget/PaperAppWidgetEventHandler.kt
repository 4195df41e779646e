/*
 * A single shared instance that reacts when the launcher places a widget.
 */
package com.cf.balalaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.blankj.utilcode.util.Utils
import com.cf.balalaper.widget.provider.WidgetProvider
import com.cf.balalaper.widget.provider.WidgetType

/** Events of placed widgets: a widget the launcher added takes the configuration waiting for it. */
class PaperAppWidgetEventHandler private constructor() {

    /**
     * Scans every placed id of every size. For each size, adoptPending binds the waiting
     * configuration to the first id that has no record and leaves bound ids alone. Nothing is
     * rendered here.
     */
    fun onWidgetAdded(info: String, widgetId: String, screen: String?, isFull: Boolean) {
        val context = Utils.getApp()
        val manager = AppWidgetManager.getInstance(context)
        WidgetType.values().forEach { type ->
            manager.getAppWidgetIds(ComponentName(context, WidgetProvider.receiverClass(type))).forEach {
                WidgetProvider.adoptPending(context, type, it)
            }
        }
    }

    companion object {
        private val INSTANCE = PaperAppWidgetEventHandler()

        @JvmStatic
        fun getInstance(): PaperAppWidgetEventHandler = INSTANCE
    }
}
