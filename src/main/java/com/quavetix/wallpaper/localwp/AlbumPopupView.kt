/*
 * Builds the list once, in the constructor: one text row per group, labelled with the group's name
 * and size, for example "Camera (12)".
 */
package com.quavetix.wallpaper.localwp

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean

/** The drop-down list of albums, each with its item count; picking one hands on its index. */
class AlbumPopupView(
    context: Context,
    groups: List<Map.Entry<String, ArrayList<RecordsBean>>>,
    onPick: (Int) -> Unit
) : PopupWindow(context) {

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // The index passed on is the group's position in groups, so the caller can look it up in
        // the same list.
        groups.forEachIndexed { index, entry ->
            val row = TextView(context)
            row.text = entry.key + " (" + entry.value.size + ")"
            row.setTextColor(Color.BLACK)
            row.textSize = 15f
            // The padding is in raw pixels, not dp.
            row.setPadding(48, 32, 48, 32)
            row.setOnClickListener {
                onPick(index)
                // Closes only after the callback has returned.
                dismiss()
            }
            list.addView(row)
        }
        contentView = list
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable, the window takes focus and Back closes it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}
