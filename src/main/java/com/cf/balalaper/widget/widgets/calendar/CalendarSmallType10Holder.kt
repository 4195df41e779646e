/*
 * Fills the small calendar layout. bindRemoteViews writes the date and the weekday into
 * RemoteViews, while renderView sets only the date on a real view, using the typeface.
 */
package com.cf.balalaper.widget.widgets.calendar

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import com.calderio.balalaper.widget.widgets.BaseWidgetConfig
import com.wk.theme.R
import unnamed.BaseWidgetHolder
import unnamed.DateFormatter

/** A small calendar: today's date and weekday. */
open class CalendarSmallType10Holder(context: Context, widgetName: String) :
    BaseWidgetHolder<BaseWidgetConfig>(context, widgetName) {

    override fun getLayoutId(): Int = R.layout.calendar_small_type10

    /**
     * Returns the formatted date, not a pattern; for example, 5 March gives "03/05". Subclasses
     * override it to change the format.
     */
    open fun getDatePattern(): String = DateFormatter.formatCurrentDate("MM/dd")

    override fun bindRemoteViews(remoteViews: RemoteViews) {
        setRemoteTextView(remoteViews, R.id.tv_date, getDatePattern(), getTextColor())
        setRemoteTextView(remoteViews, R.id.week_Day, DateFormatter.config.text, getTextColor())
    }

    override fun renderView(view: View) {
        setTextViewStyle(view.findViewById<TextView>(R.id.tv_date), getDatePattern(), getTextColor(), getTypeface())
    }
}
