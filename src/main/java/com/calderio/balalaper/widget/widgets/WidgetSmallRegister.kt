/*
 * Maps each style key to a creator that builds its holder from a context and a widget name. A
 * linked map keeps the listed order when the entries are walked.
 */
package com.calderio.balalaper.widget.widgets

import com.cf.balalaper.widget.widgets.calendar.CalendarSmallType10Holder
import com.cf.balalaper.widget.widgets.clock.LittleTextClockType2Holder
import com.cf.balalaper.widget.widgets.shortcut.LargeShortcut8Holder
import unnamed.CalendarSmallType15Holder
import unnamed.SmallShortcutHolder
import unnamed.SmallType2ShortcutHolder
import unnamed.SmallType5ShortcutHolder
import unnamed.WidgetCreator

/** Widget styles built by the small registry (WidgetFactory uses it for every size but medium). */
object WidgetSmallRegister {
    /**
     * Keys are matched exactly as written and need not follow the holder's class name. For
     * example, shortcut_small_type6 builds SmallShortcutHolder, and shortcut_large_8 builds
     * LargeShortcut8Holder.
     */
    val registry: Map<String, WidgetCreator> = linkedMapOf(
        "shortcut_small_type2" to WidgetCreator { c, n -> SmallType2ShortcutHolder(c, n) },
        "shortcut_small_type5" to WidgetCreator { c, n -> SmallType5ShortcutHolder(c, n) },
        "shortcut_small_type6" to WidgetCreator { c, n -> SmallShortcutHolder(c, n) },
        "shortcut_large_8" to WidgetCreator { c, n -> LargeShortcut8Holder(c, n) },
        "calendar_small_type10" to WidgetCreator { c, n -> CalendarSmallType10Holder(c, n) },
        "calendar_small_type15" to WidgetCreator { c, n -> CalendarSmallType15Holder(c, n) },
        "little_text_clock_type2" to WidgetCreator { c, n -> LittleTextClockType2Holder(c, n) }
    )
}
