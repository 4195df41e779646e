package com.wk.wallpaper.realpage.middlepage.holder

import android.view.View
import unnamed.AdItemListener

abstract class BasePaperHolder(itemView: View) : BaseHolder(itemView) {

    private var listener: AdItemListener? = null
    private var viewMode = 0

    fun setPaperListener(listener: AdItemListener?) {
        this.listener = listener
    }

    open fun setListener(listener: AdItemListener?) {
        this.listener = listener
    }

    fun getListener(): AdItemListener? = listener

    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
    }

    fun viewMode(): Int = viewMode

    open fun onPause() {}
}
