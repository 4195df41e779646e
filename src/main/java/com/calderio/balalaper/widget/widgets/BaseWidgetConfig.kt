package com.calderio.balalaper.widget.widgets

/** Configuration shared by the clock and calendar widgets: colours as "#RRGGBB" text. */
open class BaseWidgetConfig(
    val textColor: String? = null,
    val bgColor: String? = null
)
