/*
 * Shows each app the theme restyles as a row with its name and its icon loaded from icon_url by
 * Glide. setApps replaces the whole list, and getApps returns exactly what is being shown.
 */
package com.wk.theme.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wk.theme.R
import com.wk.theme.model.bean.AppBean

/** The apps the theme restyles. */
class AppListAdapter : BaseQuickAdapter<AppBean, BaseViewHolder>(R.layout.item_theme_app) {

    fun setApps(apps: List<AppBean>) {
        setList(apps)
    }

    fun getApps(): List<AppBean> = data

    override fun convert(holder: BaseViewHolder, item: AppBean) {
        holder.setText(R.id.tv_app_name, item.name)
        Glide.with(context).load(item.icon_url).into(holder.getView<ImageView>(R.id.iv_app_icon))
    }
}
