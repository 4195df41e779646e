/*
 * Adds an item listener, an integer view mode and hooks that do nothing by default to the base
 * row. setPaperListener and setListener write the same field, and getListener and getItemListener
 * read it. viewMode and getPageType both return the same value.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import android.view.View
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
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

    fun getItemListener(): AdItemListener? = listener

    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
    }

    fun viewMode(): Int = viewMode

    fun getPageType(): Int = viewMode

    /**
     * Subclasses that do not override bind can override bindData instead.
     */
    override fun bind(data: AdapterData<*>) = bindData(data)

    open fun bindData(data: AdapterData<*>) {}

    open fun bindList(list: ArrayList<AdapterData<*>>) {}

    open fun onPause() {}
}
