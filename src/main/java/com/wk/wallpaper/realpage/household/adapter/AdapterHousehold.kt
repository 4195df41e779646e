/*
 * Shows one wallpaper per page from the adapter's own copy of the list, which setItems replaces
 * wholesale before redrawing every page. The click and long-click actions come from the
 * constructor, and the long press also passes the page's current position.
 */
package com.wk.wallpaper.realpage.household.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.kylin.room.data.SettingInfo
import com.wk.wallpaper.R
import unnamed.ColorPalette
import unnamed.ImageLoader

/** The household pager's pages: one wallpaper each; a tap applies it, a long press offers to delete it. */
class AdapterHousehold(
    private val onItemClick: (SettingInfo) -> Unit,
    private val onItemLongClick: (SettingInfo, Int) -> Unit,
) : RecyclerView.Adapter<AdapterHousehold.Holder>() {

    private val items = ArrayList<SettingInfo>()

    /**
     * Returns the adapter's own list, not a copy, so it reflects the next setItems.
     */
    fun getItems(): List<SettingInfo> = items

    fun setItems(list: List<SettingInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_household_wallpaper, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = items[position]
        // Falls back to the full-size url only when the small one is null, not when it is empty.
        ImageLoader.with(holder.cover).load(info.sourceUrlSmall ?: info.sourceUrl)
            .placeholder(ColorPalette.randomBackground()).centerCrop().into(holder.cover)
        holder.itemView.setOnClickListener { onItemClick(info) }
        holder.itemView.setOnLongClickListener {
            // Read at press time, so it follows later moves; it is RecyclerView.NO_POSITION once
            // the holder no longer maps to an item.
            onItemLongClick(info, holder.bindingAdapterPosition)
            // Consuming the long press keeps the click action from also firing.
            true
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById<ImageView>(R.id.iv_cover)!!
    }
}
