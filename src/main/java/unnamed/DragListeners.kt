/*
 * Declares the callbacks a draggable list reports through and the setters that install them. Drag
 * listeners hear the start, each move between two positions and the end. Swipe listeners hear the
 * start, the drawing, the swipe-out and the clear.
 */
package unnamed

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/** Positions are data positions (headers left out). */
interface OnItemDragListener {
    fun onItemDragStart(viewHolder: ViewHolder?, pos: Int)
    /**
     * from and to are the positions before and after one step of the move.
     */
    fun onItemDragMoving(source: ViewHolder?, from: Int, target: ViewHolder?, to: Int)
    fun onItemDragEnd(viewHolder: ViewHolder?, pos: Int)
}

interface OnItemSwipeListener {
    fun onItemSwipeStart(viewHolder: ViewHolder?, pos: Int)
    fun onItemSwipeClear(viewHolder: ViewHolder?, pos: Int)
    fun onItemSwiped(viewHolder: ViewHolder?, pos: Int)
    /**
     * dX and dY are the item's current offset; isCurrentlyActive tells whether the user still
     * drives it or it is animating on its own.
     */
    fun onItemSwipeMoving(canvas: Canvas?, viewHolder: ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean)
}

interface DraggableInterface {
    fun setOnItemDragListener(onItemDragListener: OnItemDragListener?)
    fun setOnItemSwipeListener(onItemSwipeListener: OnItemSwipeListener?)
}
