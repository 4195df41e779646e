/*
 * Sets each item's left and right insets from its column so that every column gives up the same
 * width. It also adds a top inset to every item but the first spanCount.
 */
package com.tools.base.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even spacing for a grid of [spanCount] columns: [columnSpacing] between columns, [rowSpacing]
 * between rows and [edgeSpacing] at the left and right edges; every column keeps the same width.
 */
class GridSpaceDecoration(
    private val spanCount: Int,
    private val columnSpacing: Int,
    private val rowSpacing: Int,
    private val edgeSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val column = when (val lp = view.layoutParams) {
            is GridLayoutManager.LayoutParams -> lp.spanIndex
            is StaggeredGridLayoutManager.LayoutParams -> lp.spanIndex
            else -> position % spanCount
        }
        // perItem is the total inset each item gives up, and left changes by columnSpacing -
        // perItem per column. With spanCount 2, edge 16 and column 8: perItem is 20, column 0 gets
        // left 16 and right 4, column 1 gets 4 and 16, so the gap between them is 8. Integer
        // division can drop up to spanCount - 1 pixels.
        val perItem = (2 * edgeSpacing + (spanCount - 1) * columnSpacing) / spanCount
        outRect.left = edgeSpacing + column * (columnSpacing - perItem)
        outRect.right = perItem - outRect.left
        outRect.top = if (position < spanCount) 0 else rowSpacing
    }
}
