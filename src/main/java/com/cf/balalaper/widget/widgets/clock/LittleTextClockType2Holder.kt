/*
 * Writes the current time and date as text in the chosen colour, both into RemoteViews and into a
 * real view with the typeface. Each call reads the clock again, so every render shows the time of
 * that render.
 */
package com.cf.balalaper.widget.widgets.clock

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import com.calderio.balalaper.widget.widgets.BaseWidgetConfig
import com.wk.theme.R
import unnamed.BaseWidgetAnimator
import unnamed.ClockDataProvider
import unnamed.DateFormatter

/** A small text clock: time and date, redrawn at each minute. */
open class LittleTextClockType2Holder(context: Context, widgetName: String) :
    BaseWidgetAnimator<BaseWidgetConfig>(context, widgetName) {

    override fun getLayoutId(): Int = R.layout.cf_wallpaper_little_text_clock_type2_widget_layout

    open fun getDateText(): String {
        val date = ClockDataProvider.getCurrentDate()
        // Zero-padded month and day, so month 3 and day 5 give "03-05". The default locale formats
        // the digits.
        return String.format("%02d-%02d", date.month, date.day)
    }

    /**
     * 24-hour time, such as "14:07".
     */
    open fun getTimeText(): String = DateFormatter.formatCurrentDate("HH:mm")

    override fun bindRemoteViews(remoteViews: RemoteViews) {
        setRemoteTextView(remoteViews, R.id.tv_time, getTimeText(), getTextColor())
        setRemoteTextView(remoteViews, R.id.tv_date, getDateText(), getTextColor())
    }

    override fun renderView(view: View) {
        setTextViewStyle(view.findViewById<TextView>(R.id.tv_time), getTimeText(), getTextColor(), getTypeface())
        setTextViewStyle(view.findViewById<TextView>(R.id.tv_date), getDateText(), getTextColor(), getTypeface())
    }
}
