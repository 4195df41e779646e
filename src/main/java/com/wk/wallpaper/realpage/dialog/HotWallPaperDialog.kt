/*
 * When created, the dialog lists the hot wallpapers held by WallpaperCache in a three-column grid,
 * or shows an empty-state text if there are none. Tapping a cell turns its record into a
 * SettingInfo row, flags it for the household list, inserts it through the dao and closes the
 * dialog, so one opening adds at most one wallpaper. The list is read once, so changes to the
 * cache while the dialog is open do not show.
 */
package com.wk.wallpaper.realpage.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kylin.room.Db
import com.kylin.room.data.SettingInfo
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean
import unnamed.ColorPalette
import unnamed.ImageLoader
import unnamed.ListConverter
import unnamed.WallpaperCache

/**
 * The hot wallpapers (as last fetched); a tap adds one to the household wallpapers (the household
 * list follows the setting table).
 */
class HotWallPaperDialog(activity: FragmentActivity) : AppCompatDialog(activity) {

    init {
        // Must be requested before setContentView in onCreate, or the window feature request
        // fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hot_wallpaper)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val records = WallpaperCache.getHotRecordList()
        // The layout must contain these views; the !! turns a missing id into an immediate crash.
        val list = findViewById<RecyclerView>(R.id.rv_hot)!!
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = HotAdapter(records)
        findViewById<View>(R.id.tv_hot_empty)!!.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_hot_close)!!.setOnClickListener { dismiss() }
    }

    private fun add(record: WallPaperSourceBean.RecordsBean) {
        val info = ListConverter.convert(record, SettingInfo::class.java)
        // State 1 and wheel state 1 fit WallPaperCommonViewModel's household filter, which asks
        // for states 1 and 2 and drops wheel state 0.
        info.state = 1
        info.wheelState = 1
        Db.withDao { dao -> dao.insert(info) }
        dismiss()
    }

    private inner class HotAdapter(private val records: List<WallPaperSourceBean.RecordsBean>) :
        RecyclerView.Adapter<HotAdapter.Holder>() {

        override fun getItemCount(): Int = records.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hot_wallpaper, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val record = records[position]
            // A record without a title shows an empty label, not the text a recycled cell had
            // before.
            holder.title.text = record.title ?: ""
            ImageLoader.with(holder.cover).load(record.sourceUrlSmall)
                .placeholder(ColorPalette.randomBackground()).centerCrop().into(holder.cover)
            // The listener is set again on every bind, so a recycled cell adds its current record.
            holder.itemView.setOnClickListener { add(record) }
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById<ImageView>(R.id.iv_cover)!!
            val title: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
        }
    }
}
