/*
 * Shows the static layout_empty_null view whatever data arrives, because both bind calls are
 * empty; the view is inflated without being attached to viewGroup.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wk.wallpaper.R
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wk.wallpaper.realpage.middlepage.holder.BasePaperHolder

class EmptyHolder(context: Context, viewGroup: ViewGroup) :
    BasePaperHolder(LayoutInflater.from(context)
        .inflate(R.layout.layout_empty_null, viewGroup, false)) {

    override fun bindData(data: AdapterData<*>) {

    }

    override fun bindList(list: ArrayList<AdapterData<*>>) {

    }
}
