package com.app.balalaper.widget.provider

import com.cf.balalaper.widget.provider.WidgetType

/**
 * One load of a widget holder: name carries the widget's configuration (JSON), autoUpdate is true
 * for updates of a placed widget, resourceId is the app widget id.
 */
class WidgetUpdateRequest(
    val name: String,
    val autoUpdate: Boolean,
    val pinned: Boolean? = null,
    val resourceId: Int? = null,
    val type: WidgetType = WidgetType.LITTE
)
