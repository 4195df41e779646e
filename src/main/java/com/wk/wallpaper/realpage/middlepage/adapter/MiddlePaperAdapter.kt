/*
 * Picks a holder for each item by AdapterData.type, which getItemViewType returns unchanged. On
 * each bind the adapter sets whether the row spans all columns and passes the position. For
 * BasePaperHolder rows it also passes the listener and viewMode before binding the data. After
 * binding, the two ad holders start their ad request, so a rebound ad row requests again.
 * BasePaperHolder rows are paused when they leave the window, and setData replaces the whole list
 * and redraws every row.
 */
package com.wk.wallpaper.realpage.middlepage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.wk.wallpaper.databinding.AdapterHolder4dMiddleChosenBinding
import com.wk.wallpaper.databinding.AdapterHolder4dMiddleListBigItemBinding
import com.wk.wallpaper.databinding.AdapterHolderCallshowListItemBinding
import com.wk.wallpaper.databinding.AdapterHolderMiddleAdBinding
import com.wk.wallpaper.databinding.AdapterHolderMiddleBannerAdBinding
import com.wk.wallpaper.databinding.AdapterLazyHomeListItemCallBinding
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wk.wallpaper.realpage.middlepage.holder.AdHolder
import com.wk.wallpaper.realpage.middlepage.holder.BannerAdHolder
import com.wk.wallpaper.realpage.middlepage.holder.BaseHolder
import com.wk.wallpaper.realpage.middlepage.holder.BasePaperHolder
import com.wk.wallpaper.realpage.middlepage.holder.CallshowBannerHolder
import com.wk.wallpaper.realpage.middlepage.holder.CallshowListHolder
import com.wk.wallpaper.realpage.wallpaper4d.fragment.holder.ChosenHolder
import com.wk.wallpaper.realpage.wallpaper4d.fragment.holder.EmptyHolder
import com.wk.wallpaper.realpage.wallpaper4d.fragment.holder.ListBigItemHolder
import unnamed.AdItemListener

/**
 * The middle page's staggered list: wallpaper items, native ad items (the wallpaper shows until
 * the ad loads), full-width banner ads and the full-width call-show entry, each by its
 * [AdapterData.type]. [viewMode] is the hosting page's mode, handed to every item.
 */
class MiddlePaperAdapter(
    private val listener: AdItemListener? = null,
    private val viewMode: Int = 0,
) : RecyclerView.Adapter<BaseHolder>() {

    private val items = ArrayList<AdapterData<*>>()

    fun setData(list: List<AdapterData<*>>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getData(): List<AdapterData<*>> = items

    override fun getItemCount(): Int = items.size

    /**
     * Different types never share recycled holders, since the type also picks the holder class.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type not named below, TYPE_PAPER included, gets a CallshowListHolder.
        return when (viewType) {
            // The ad holders receive the adapter itself.
            TYPE_AD -> AdHolder(AdapterHolderMiddleAdBinding.inflate(inflater, parent, false), this)
            TYPE_BANNER_AD -> BannerAdHolder(AdapterHolderMiddleBannerAdBinding.inflate(inflater, parent, false), this)
            TYPE_CALLSHOW_BANNER -> CallshowBannerHolder(AdapterLazyHomeListItemCallBinding.inflate(inflater, parent, false))
            TYPE_4D_CHOSEN -> ChosenHolder(AdapterHolder4dMiddleChosenBinding.inflate(inflater, parent, false))
            TYPE_4D_LIST_BIG -> ListBigItemHolder(AdapterHolder4dMiddleListBigItemBinding.inflate(inflater, parent, false), viewMode)
            // EmptyHolder is built from the context and parent rather than from a binding.
            TYPE_EMPTY -> EmptyHolder(parent.context, parent)
            else -> CallshowListHolder(AdapterHolderCallshowListItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // For instance, a TYPE_BANNER_AD row gets isFullSpan true and a TYPE_AD row false;
            // only StaggeredGridLayoutManager params carry the flag, so other layout managers are
            // left alone.
            lp.isFullSpan = getItemViewType(position) in FULL_SPAN_TYPES
        }
        holder.setPosition(position)
        if (holder is BasePaperHolder) {
            // Set before bind, so they are in place when bind runs.
            holder.setListener(listener)
            holder.setViewMode(viewMode)
        }
        holder.bind(items[position])
        // This row's data must be an ArrayList of AdapterData items for the cast below to hold.
        if (holder is ListBigItemHolder) {
            // the 4D list's big row shows the three records it holds
            @Suppress("UNCHECKED_CAST")
            holder.bindList(items[position].data as ArrayList<AdapterData<*>>)
        }
        // Runs after bind, so the ad holders start with their item already bound.
        when (holder) {
            is AdHolder -> holder.startAdLoad()
            is BannerAdHolder -> holder.requestAd()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder) {
        // Pausing on detach, rather than on recycle, stops a row as soon as it scrolls out of
        // view.
        super.onViewDetachedFromWindow(holder)
        (holder as? BasePaperHolder)?.onPause()
    }

    companion object {
        const val TYPE_PAPER = 1
        const val TYPE_AD = 2
        const val TYPE_BANNER_AD = 3
        const val TYPE_CALLSHOW_BANNER = 4
        /** The 4D tab's rows: the chosen posters, a big row of three 4D wallpapers, an empty list. */
        const val TYPE_4D_CHOSEN = 5
        const val TYPE_4D_LIST_BIG = 6
        const val TYPE_EMPTY = 7
        /**
         * TYPE_PAPER, TYPE_AD and any unknown type take a single column.
         */
        private val FULL_SPAN_TYPES = setOf(TYPE_BANNER_AD, TYPE_CALLSHOW_BANNER, TYPE_4D_CHOSEN, TYPE_4D_LIST_BIG, TYPE_EMPTY)
    }
}
