/*
 * Fills a fixed three-slot row of wallpaper cards from up to the first three entries of a bound
 * list. Each slot gets a cover, a type badge, a title, click handlers and an index label that
 * appears only in debug mode. bindList drives the private helpers, and bindData is empty. The
 * first slot needs list[0], and slots two and three are filled only when those entries exist.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.holder

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blizzard.tool.base.ext.click
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.AdapterHolder4dMiddleListBigItemBinding
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wk.wallpaper.realpage.middlepage.holder.BasePaperHolder
import unnamed.CacheStrategy
import unnamed.ColorPalette
import unnamed.DebugConfig2
import unnamed.DensityUtil
import unnamed.ImageLoader
import unnamed.QualityTransform

class ListBigItemHolder(val binding: AdapterHolder4dMiddleListBigItemBinding,
                        val paperId: Int) :
    BasePaperHolder(binding.root) {



    override fun bindData(data: AdapterData<*>) {
    }

    override fun bindList(list: ArrayList<AdapterData<*>>) {
        // An empty list leaves the row untouched; any other list must hold a RecordsBean at index
        // 0.
        if (list.size == 0) return
        val data0 = list[0].data as WallPaperSourceBean.RecordsBean
        // getOrNull gives null for short lists; with size 2, for example, data2 is null and the
        // third slot is skipped below.
        val data1 = list.getOrNull(1)?.data as WallPaperSourceBean.RecordsBean?
        val data2 = list.getOrNull(2)?.data as WallPaperSourceBean.RecordsBean?

        loadCover(data0,binding.ivCover1)
        updateTypeIcons(data0, binding.ivGif1, binding.ivVideo1, binding.ivHdr1)
        bindItem(data0, binding.tvTitle1,binding.ivButton1,0,binding.rlItem1)
        showIndex(0,binding.tvIndex1)
        getItemListener()?.onItemShow(0,data0)



        if (data1 != null) {
            loadCover(data1,binding.ivCover2)
            updateTypeIcons(data1, binding.ivGif2,binding.ivVideo2,binding.ivHdr2)
            bindItem(data1, binding.tvTitle2,binding.ivButton2,1,binding.rlItem2)
            showIndex(1,binding.tvIndex2)
        }


        if (data2 != null) {
            loadCover(data2,binding.ivCover3)
            updateTypeIcons(data2, binding.ivGif3,binding.ivVideo3,binding.ivHdr3)
            bindItem(data2, binding.tvTitle3,binding.ivButton3,2,binding.rlItem3)
            showIndex(2,binding.tvIndex3)
        }

        if (getPageType() != 2 && getPageType() != 1) {
            getPageType()
        }

    }

    /**
     * Loads sourceUrlSmall center-cropped, with a random colour while loading and on error, at
     * quality 80 and with the default disk cache strategy. The request is first sized to the row's
     * current width and height. Below Android O, a second override of 164 by 260 dp is applied and
     * the memory cache is skipped.
     */
    private fun loadCover(bean: WallPaperSourceBean.RecordsBean,view: ImageView) {
        ImageLoader.with(itemView)
            .load(bean.sourceUrlSmall)
            .centerCrop()
            .placeholder(ColorPalette.randomBackground())
            .error(ColorPalette.randomBackground())
            .override(binding.root.width,binding.root.height)
            .apply(QualityTransform().apply {
                quality(80)
            })
            .diskCacheStrategy(CacheStrategy.defaultStrategy())
            .let {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    it.override(
                        DensityUtil.dp2px(164f),
                        DensityUtil.dp2px(260f)
                    )
                        .skipMemoryCache(true)
                } else {
                    it
                }
            }.into(view)
    }

    /**
     * Sets the title, using an empty string when it is null. Both the button and the whole card
     * call onItemClick with slot index i (0 to 2) and that slot's bean.
     */
    private fun bindItem(
        bean: WallPaperSourceBean.RecordsBean,
        view: TextView,
        view1: ImageView,
        i: Int,
        layout: RelativeLayout
    ) {
        view.text = bean.title ?: ""
        view1.click {
            if (getPageType() != 2 && getPageType() != 1) {
                getPageType()
            }
            getItemListener()?.onItemClick(i, bean)
        }
        layout.click {
            getItemListener()?.onItemClick(i, bean)
        }


    }

    private fun showIndex(i: Int, view: TextView) {
        // When isDebug() is false, the label keeps its layout visibility; in debug mode it shows
        // the slot position, for example 1 for the second card.
        if (DebugConfig2.isDebug()) {
            view.visibility = View.VISIBLE
            view.text = "$i"
        }
    }

    private fun updateTypeIcons(
        bean: WallPaperSourceBean.RecordsBean,
        gif: ImageView,
        video: ImageView,
        hdr: ImageView
    ) {
        // Type 1 shows the gif badge, type 10 shows the hdr badge, and any other type hides both.
        when(bean.type) {
            1 -> {gif.visibility = View.VISIBLE
                hdr.visibility = View.GONE}
            10 -> {gif.visibility = View.GONE
                hdr.visibility = View.VISIBLE}
            else -> {gif.visibility = View.GONE
                hdr.visibility = View.GONE}
        }
    }

    /**
     * Only the height of the existing layout params changes; assigning them back makes the view
     * request a new layout.
     */
    fun setCoverHeight(height: Int) {
        binding.coverLayout.layoutParams=binding.coverLayout.layoutParams.apply {
            this.height=height
        }
    }
}
