package com.wk.theme.activity

import android.view.View
import com.cf.balalaper.widget.provider.WidgetType

class MediumConfigurationActivity: WidgetMineAct() {
    override fun getWidgetType(): Int { return WidgetType.MEDIUM.ordinal}
    private val viewCache = mutableMapOf<Int, View?>()

    // Looks up a view by id and remembers it for later calls
    @Suppress("unused")
    fun findCachedView(resId: Int): View? {
        return viewCache.get(resId) ?: findViewById<View>(resId)?.also { viewCache.put(resId, it) }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
