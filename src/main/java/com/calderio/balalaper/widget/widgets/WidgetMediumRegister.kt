/*
 * Maps medium style keys to holder creators; the only entry is middle_text_clock_type3.
 */
package com.calderio.balalaper.widget.widgets

import unnamed.MiddleTextClockType3Widget
import unnamed.WidgetCreator

/** Widget styles of the medium size. */
object WidgetMediumRegister {
    val registry: Map<String, WidgetCreator> = linkedMapOf(
        "middle_text_clock_type3" to WidgetCreator { c, n -> MiddleTextClockType3Widget(c, n) }
    )
}
