/*
 * Tells ItemTouchHelper what an item may do, based on the manager's drag and swipe switches, and
 * forwards each gesture phase to the manager. The start goes through onSelectedChanged, moves
 * through onMoved, the swipe-out through onSwiped, the end through clearView and swipe drawing
 * through onChildDrawOver. The switches are read on every call, so changing them on the manager
 * takes effect on the next gesture.
 */
package unnamed

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * Hands ItemTouchHelper's drag and swipe events to a DragAndSwipeManager: items move in any
 * direction when dragging is on, and swipe out sideways when swiping is on.
 */
class DragAndSwipeCallback(private val manager: DragAndSwipeManager) : ItemTouchHelper.Callback() {

    /**
     * With a drag view id set on the manager, a long press on the whole item does not start a
     * drag.
     */
    override fun isLongPressDragEnabled(): Boolean = manager.isDragEnabled && !manager.hasDragViewId()

    override fun isItemViewSwipeEnabled(): Boolean = manager.isSwipeEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        // Flags are recomputed on each call; with both switches off, makeMovementFlags gets 0 and
        // 0 and the item can be neither dragged nor swiped.
        val drag = if (manager.isDragEnabled) ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
        // START and END follow layout direction, so in right-to-left layouts the sides swap but
        // both stay allowed.
        val swipe = if (manager.isSwipeEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(drag, swipe)
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        // ItemTouchHelper passes a null holder when going idle; the end of a gesture reaches the
        // manager through clearView instead.
        if (viewHolder != null) {
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_DRAG -> manager.onItemDragStart(viewHolder)
                ItemTouchHelper.ACTION_STATE_SWIPE -> manager.onItemSwipeStart(viewHolder)
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * Returning true lets ItemTouchHelper call onMoved, so an item can only swap places with one
     * of the same view type.
     */
    override fun onMove(recyclerView: RecyclerView, source: ViewHolder, target: ViewHolder): Boolean =
        source.itemViewType == target.itemViewType

    override fun onMoved(recyclerView: RecyclerView, source: ViewHolder, fromPos: Int, target: ViewHolder, toPos: Int, x: Int, y: Int) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y)
        // The manager learns of the move after the base class has handled it.
        manager.onItemMove(source, target)
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // The direction is ignored, so a swipe either way is treated alike.
        manager.onItemSwiped(viewHolder)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Each end is reported whenever its switch is on, not only for the gesture that just
        // ended, so with both on a finished swipe also calls onItemDragEnd.
        if (manager.isDragEnabled) manager.onItemDragEnd(viewHolder)
        if (manager.isSwipeEnabled) manager.onItemSwipeClear(viewHolder)
    }

    override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // Only swipe drawing is forwarded, and the holder may be null here.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) manager.onItemSwipeDraw(c, viewHolder, dX, dY, isCurrentlyActive)
    }
}
