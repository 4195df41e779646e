/*
 * Wallpaper list row. bind casts the row data to a RecordsBean, loads its small image into the
 * photo view, sets the title and click handler, and then reports the item as shown.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import android.os.Build
import com.blizzard.tool.base.ext.onClick
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.AdapterHolderCallshowListItemBinding
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import unnamed.CacheStrategy
import unnamed.ColorPalette
import unnamed.DensityUtils
import unnamed.ImageLoader
import unnamed.ImageRequestBuilder
import unnamed.QualityTransform

class CallshowListHolder(val binding: AdapterHolderCallshowListItemBinding) : BasePaperHolder(binding.root) {


    private fun bindTitle(item: WallPaperSourceBean.RecordsBean) {
        // A null title is shown as an empty string.
        binding.titleView.text = item.title ?: ""

        binding.photoView.onClick {
            // adapterPosition is read when the tap happens, not at bind time. It can be
            // RecyclerView.NO_POSITION if the item has been removed.
            getListener()?.onItemClick(adapterPosition, item)
        }
    }

    private fun loadImage(item: WallPaperSourceBean.RecordsBean) {
        // The first resize uses the root's width and height at bind time. These are 0 if the view
        // has not been laid out yet.
        ImageLoader.with(binding.root).load(item.sourceUrlSmall).centerCrop()
            .placeholder(ColorPalette.randomBackground())
            .error(ColorPalette.randomBackground())
            .resize(binding.root.width, binding.root.height)
            .applyOptions(QualityTransform().apply { quality(80) })
            .cacheStrategy(CacheStrategy.automatic()).let {
                // Below API 26 the request is resized to a fixed 164 × 260 dp and skips the memory
                // cache. From API 26 the request is used unchanged.
                if (Build.VERSION.SDK_INT < 26) {
                    (it.resize(DensityUtils.INSTANCE.dpToPx(binding.root.context, 164f), DensityUtils.INSTANCE.dpToPx(binding.root.context, 260f)) as ImageRequestBuilder).skipMemoryCache(true) as ImageRequestBuilder
                } else {
                    it
                }
            }.into(binding.photoView)
    }

    override fun bind(data: AdapterData<*>) {
        // The cast throws ClassCastException if the row is bound with any other data type.
        val item = data.data as WallPaperSourceBean.RecordsBean
        loadImage(item)
        bindTitle(item)
        // This runs on every bind, so an item that is bound again after scrolling is reported
        // again.
        getListener()?.onItemShow(adapterPosition, item)
    }
}
