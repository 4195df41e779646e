/*
 * Loads each preview image address into the image view of its own row with Glide.
 */
package com.wk.theme.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wk.theme.R

/** The theme's preview images, side by side. */
class ThemePreviewAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_theme_preview) {

    /**
     * Replaces every shown image with the given addresses; a null list is passed on to setList
     * unchanged.
     */
    fun setImages(images: List<String>?) {
        setList(images)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.iv_preview))
    }
}
