/*
 * Shows one row per widget style registered for a single size, each with its name and a live
 * preview, and finishes as soon as a row is tapped. onCreate reads the app widget id from the
 * launching intent into appWidgetId. pick then uses it to choose between binding that existing
 * widget and asking the launcher to pin a new one. Every result intent carries that same id, so
 * the caller learns which widget is meant whether the page was cancelled or a style was picked.
 */
package com.wk.theme.activity

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calderio.balalaper.widget.widgets.WidgetMediumRegister
import com.calderio.balalaper.widget.widgets.WidgetSmallRegister
import com.cf.balalaper.widget.PaperWidgetRenderManager
import com.cf.balalaper.widget.provider.WidgetProvider
import com.cf.balalaper.widget.provider.WidgetType
import com.wk.theme.R
import unnamed.WidgetFactory
import unnamed.WidgetPinHelper

/**
 * Lists the widget styles of one size (getWidgetType) with a preview of each. Picking one gives it
 * to the widget being added (when the launcher opened the page for an app widget id), or asks the
 * launcher to place a new widget showing it.
 */
open class WidgetMineAct : AppCompatActivity() {

    /**
     * Subclasses override this to list another size. The value is used as an index into
     * WidgetType.values(), so it must stay within that enum's ordinal range.
     */
    open fun getWidgetType(): Int = WidgetType.LITTE.ordinal

    /**
     * Stays INVALID_APPWIDGET_ID when the page was opened without an app widget id, which sends
     * pick down the pinning path instead of the binding path.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_mine)
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Set before anything else, so leaving with back reports the configuration as cancelled.
        // pick replaces it with RESULT_OK only after binding and rendering.
        setResult(RESULT_CANCELED, resultIntent())
        val type = WidgetType.values()[getWidgetType()]
        // Only MEDIUM reads the medium registry; every other type, large included, lists the small
        // styles.
        val registry = if (type == WidgetType.MEDIUM) WidgetMediumRegister.registry else WidgetSmallRegister.registry
        val list = findViewById<LinearLayout>(R.id.ll_widget_list)!!
        registry.keys.forEach { key ->
            val row = LayoutInflater.from(this).inflate(R.layout.item_widget_mine, list, false)
            row.findViewById<TextView>(R.id.tv_widget_name)!!.text = key
            val preview = row.findViewById<FrameLayout>(R.id.fl_widget_preview)!!
            // A preview appears only when the factory knows this key and the inflation callback
            // delivers a non-null view; otherwise the row shows just its name.
            WidgetFactory.INSTANCE.getWidget(this, type, key, WidgetProvider.getTypeKey(type))
                ?.inflateRemoteView("", preview) { view -> if (view != null) preview.addView(view) }
            row.setOnClickListener { pick(type, key) }
            list.addView(row)
        }
    }

    private fun pick(type: WidgetType, key: String) {
        val record = WidgetProvider.WidgetRecord(type, key, "")
        // Example: an intent without EXTRA_APPWIDGET_ID leaves the invalid id, so the style is
        // pinned as a new widget and the cancelled result stays.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            WidgetPinHelper.pinRecord(this, record, null)
        } else {
            WidgetProvider.bind(this, appWidgetId, record)
            // Binding comes first, because the render call draws whatever record the widget id
            // holds at that moment.
            PaperWidgetRenderManager.render(this, appWidgetId)
            setResult(RESULT_OK, resultIntent())
        }
        finish()
    }

    private fun resultIntent() = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
}
