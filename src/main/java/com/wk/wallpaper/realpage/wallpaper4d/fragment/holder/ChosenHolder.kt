/*
 * Builds a section of poster items by rebuilding its container on every bind: each HomePosterBean
 * in the bound payload becomes a freshly inflated item view with a cover image and a click
 * handler, appended in list order. Only bindData does work, and bindList is empty.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.holder

import android.view.LayoutInflater
import com.blizzard.tool.base.ext.click
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.HomePosterBean
import com.wk.wallpaper.databinding.AdapterHolder4dMiddleChosenBinding
import com.wk.wallpaper.databinding.AdapterHolderMiddleChosenItemBinding
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wk.wallpaper.realpage.middlepage.holder.BasePaperHolder
import unnamed.ColorPalette
import unnamed.ImageLoader

class ChosenHolder(val binding: AdapterHolder4dMiddleChosenBinding) : BasePaperHolder(binding.root) {

    override fun bindData(data: AdapterData<*>) {

        // Clearing first stops a recycled holder from keeping the previous bind's item views and
        // stacking new ones after them.
        binding.container.removeAllViews()
        // The cast checks only that the payload is an ArrayList, so a wrong element type fails
        // later, when homePosterBean is used.
        val list = data.data as ArrayList<HomePosterBean>
        list.forEachIndexed { index, homePosterBean ->
            if (getPageType() != 2) {
                getPageType()
            }

            val itemBinding = AdapterHolderMiddleChosenItemBinding.inflate(
                LayoutInflater.from(binding.root.context), binding.root, false
            )
            // Every item except the first gets base_dp_7 of top padding, which spaces the items
            // with no gap above the first one.
            if (index != 0) {
                itemBinding.root.setPadding(
                    0,
                    binding.root.resources.getDimension(R.dimen.base_dp_7)
                        .toInt(), 0, 0
                )
            }

            ImageLoader.with(binding.root)
                .load(homePosterBean.backGround)
                .placeholder(ColorPalette.randomBackground())
                .into(itemBinding.ivCover)
            itemBinding.root.click {
                getItemListener()?.onPosterClick(index, list[index])
                if (getPageType() != 2) {
                    getPageType()
                }
            }
            binding.container.addView(itemBinding.root)
        }
    }

    override fun bindList(list: ArrayList<AdapterData<*>>) {

    }

}
