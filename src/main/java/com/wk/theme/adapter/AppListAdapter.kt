package com.wk.theme.adapter

import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wk.theme.R
import com.wk.theme.model.bean.AppBean
import unnamed.DragAndSwipeManager

/**
 * The apps the theme restyles. Long-pressing an icon drags the app to another place; swiping an
 * app away leaves it out of the icons set up.
 */
class AppListAdapter : BaseQuickAdapter<AppBean, BaseViewHolder>(R.layout.item_theme_app) {
    val dragManager = DragAndSwipeManager(this).apply {
        isDragEnabled = true
        isSwipeEnabled = true
        dragViewId = R.id.iv_app_icon
    }

    fun setApps(apps: List<AppBean>) {
        setList(apps)
    }

    fun getApps(): List<AppBean> = data

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        dragManager.attachToRecyclerView(recyclerView)
    }

    override fun convert(holder: BaseViewHolder, item: AppBean) {
        holder.setText(R.id.tv_app_name, item.name)
        Glide.with(context).load(item.icon_url).into(holder.getView<ImageView>(R.id.iv_app_icon))
        dragManager.bindDragView(holder)
    }
}
