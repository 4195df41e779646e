/*
 * Stores widget records as Gson JSON in the paper_widgets preferences. Bound records are keyed by
 * the app widget id as text, and waiting ones by pending_ plus the lowercase size name, such as
 * pending_medium. setPending keeps one waiting record per size and replaces any earlier one, and
 * adoptPending moves it to the first unbound id that asks.
 */
package com.cf.balalaper.widget.provider

import android.appwidget.AppWidgetProvider
import android.content.Context
import com.google.gson.Gson

/**
 * The app's widgets: which receiver hosts each size, and which style (holder key) and
 * configuration each placed app widget id shows. A configuration waiting for a widget that is
 * being pinned is kept per size until the launcher places it.
 */
object WidgetProvider {
    private const val PREFS = "paper_widgets"
    private const val PENDING = "pending_"

    class WidgetRecord(val type: WidgetType, val key: String, val json: String)

    /**
     * Lowercase enum name, so LARGE gives "large". typeOf() reverses this and returns null for a
     * null or unknown key.
     */
    fun getTypeKey(type: WidgetType): String = type.name.lowercase()

    fun typeOf(typeKey: String?): WidgetType? = WidgetType.values().firstOrNull { getTypeKey(it) == typeKey }

    fun receiverClass(type: WidgetType): Class<out AppWidgetProvider> = when (type) {
        WidgetType.LITTE -> SmallWidgetReceiver::class.java
        WidgetType.MEDIUM -> MediumWidgetReceiver::class.java
        WidgetType.LARGE -> LargeWidgetReceiver::class.java
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun bind(context: Context, appWidgetId: Int, record: WidgetRecord) {
        // apply() writes to disk later, but a get() that follows in the same process already sees
        // the new value.
        prefs(context).edit().putString(appWidgetId.toString(), Gson().toJson(record)).apply()
    }

    fun get(context: Context, appWidgetId: Int): WidgetRecord? =
        prefs(context).getString(appWidgetId.toString(), null)?.let { Gson().fromJson(it, WidgetRecord::class.java) }

    fun remove(context: Context, appWidgetId: Int) {
        prefs(context).edit().remove(appWidgetId.toString()).apply()
    }

    fun setPending(context: Context, record: WidgetRecord) {
        prefs(context).edit().putString(PENDING + getTypeKey(record.type), Gson().toJson(record)).apply()
    }

    /** Gives the waiting configuration of this size to the widget just placed. */
    fun adoptPending(context: Context, type: WidgetType, appWidgetId: Int): Boolean {
        // An id that already has a record keeps it, so repeated update broadcasts never overwrite
        // it with a newer pending record.
        if (get(context, appWidgetId) != null) return false
        val pending = prefs(context).getString(PENDING + getTypeKey(type), null) ?: return false
        // The removal and the binding go in one edit, so only one widget takes the waiting record.
        prefs(context).edit().remove(PENDING + getTypeKey(type)).putString(appWidgetId.toString(), pending).apply()
        return true
    }
}
