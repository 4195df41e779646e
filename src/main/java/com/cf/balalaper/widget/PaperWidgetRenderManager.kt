/*
 * Drives rendering from the stored records. render() looks up a widget's record, builds the holder
 * for its size and style, and loads the configuration into it. The holder's callback then pushes
 * its RemoteViews and, when it asks for a delay, schedules the next render of the same id. A
 * widget therefore re-renders in a chain until cancel() runs or a holder returns no delay.
 */
package com.cf.balalaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.app.balalaper.widget.provider.WidgetUpdateRequest
import com.blankj.utilcode.util.Utils
import com.cf.balalaper.widget.provider.WidgetProvider
import com.cf.balalaper.widget.provider.WidgetType
import unnamed.SubWidgetResult
import unnamed.WidgetFactory

/**
 * Renders placed widgets: the holder of a widget's style loads its configuration into
 * RemoteViews, which go to the widget, and the holder's delay schedules the next render.
 */
object PaperWidgetRenderManager {
    /**
     * Uses the main looper, so scheduled renders run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds at most one pending render per widget id, so each can be cancelled.
     */
    private val scheduled = HashMap<Int, Runnable>()

    @JvmStatic
    fun refreshAll() {
        val context = Utils.getApp()
        val manager = AppWidgetManager.getInstance(context)
        WidgetType.values().forEach { type ->
            manager.getAppWidgetIds(ComponentName(context, WidgetProvider.receiverClass(type))).forEach {
                // Adopting first gives a just-placed widget a record before render() looks it up.
                WidgetProvider.adoptPending(context, type, it)
                render(context, it)
            }
        }
    }

    @JvmStatic
    fun render(context: Context, appWidgetId: Int) {
        // A widget with no stored record, or a style the factory cannot build, is left unchanged
        // and nothing is scheduled, which ends its chain.
        val record = WidgetProvider.get(context, appWidgetId) ?: return
        val holder = WidgetFactory.INSTANCE.getWidget(context, record.type, record.key, appWidgetId.toString()) ?: return
        holder.loadWidgetRequest(WidgetUpdateRequest(record.json, true, true, appWidgetId, record.type)) { layoutId, delayMs, views ->
            apply(context, appWidgetId, SubWidgetResult(layoutId, delayMs, views))
        }
    }

    /** Shows a holder's result on the widget and schedules the next render after its delay. */
    private fun apply(context: Context, appWidgetId: Int, result: SubWidgetResult) {
        result.views?.let { AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, it) }
        // For example, a delay of 60000 ms renders the widget again a minute later; 0 or less
        // stops the chain.
        if (result.renderDelayMs > 0) schedule(context, appWidgetId, result.renderDelayMs)
    }

    private fun schedule(context: Context, appWidgetId: Int, delayMs: Long) {
        // Dropping any earlier runnable keeps one chain per widget, even when render() is reached
        // from several callers.
        cancel(appWidgetId)
        val next = Runnable { render(context, appWidgetId) }
        scheduled[appWidgetId] = next
        handler.postDelayed(next, delayMs)
    }

    @JvmStatic
    fun cancel(appWidgetId: Int) {
        scheduled.remove(appWidgetId)?.let { handler.removeCallbacks(it) }
    }
}
