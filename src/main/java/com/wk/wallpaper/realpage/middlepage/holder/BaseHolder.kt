/*
 * Common base for list rows. It keeps the item view's context and a position the caller stores
 * itself, and subclasses must implement bind.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.realpage.middlepage.data.AdapterData

abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Stays at -1 until setPosition is called. It is separate from RecyclerView's own
     * adapterPosition.
     */
    private var position: Int = -1
    private val context: Context = itemView.context

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getContext(): Context = context

    fun getStoredPosition(): Int = position

    abstract fun bind(data: AdapterData<*>)
}
