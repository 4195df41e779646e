/*
 * Adds drag-to-reorder and swipe-to-remove to a BaseQuickAdapter through an ItemTouchHelper whose
 * callback is built with this instance. The onItem methods turn adapter positions into data
 * indexes by subtracting the header count, change adapter.data, notify the adapter with the raw
 * positions and pass the event to the optional drag or swipe listener. bindDragView wires each
 * item's handle view, and attachToRecyclerView connects the helper to the list.
 * isLongPressDragEnabled chooses whether a long press or a touch-down on the handle starts a drag.
 */
package unnamed

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.View.OnLongClickListener
import android.view.View.OnTouchListener
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.chad.library.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections

open class DragAndSwipeManager(private val adapter: BaseQuickAdapter<*, *>) : DraggableInterface {
    /**
     * Both are set by initItemTouchHelper during construction, so they are initialized before any
     * other member is used.
     */
    lateinit var itemTouchHelper: ItemTouchHelper
    lateinit var dragAndSwipeCallback: DragAndSwipeCallback

    /**
     * The isLongPressDragEnabled setter leaves exactly one of this and onTouchListener non-null,
     * and bindDragView installs the one matching the mode.
     */
    var onLongClickListener: OnLongClickListener? = null

    var onTouchListener: OnTouchListener? = null
    var itemDragListener: OnItemDragListener? = null
    var itemSwipeListener: OnItemSwipeListener? = null

    /**
     * Id of the handle view inside each item; while it is 0 bindDragView does nothing.
     */
    var dragViewId = NO_DRAG_VIEW_ID

    /**
     * Also checked inside both listeners, so turning it off stops drags even from handles already
     * bound.
     */
    var isDragEnabled = false

    /**
     * Gates only the swipe listener calls; onItemSwiped still removes the item when this is false.
     */
    var isSwipeEnabled = false
    private var longPressDragEnabled = false

    init {
        initItemTouchHelper()
        setLongPressDrag(true)
    }

    // Through the property's setter, so the long-press listener is made.
    private fun setLongPressDrag(value: Boolean) {
        isLongPressDragEnabled = value
    }

    private fun isValidPosition(pos: Int): Boolean {
        // Compares data indexes with the data size, so header positions (negative) and footer
        // positions (at or past the size) fail.
        return pos >= 0 && pos < adapter.data.size
    }

    private fun initItemTouchHelper() {
        dragAndSwipeCallback =
            DragAndSwipeCallback(this)
        itemTouchHelper =
            ItemTouchHelper(dragAndSwipeCallback)
    }

    open fun onItemDragStart(viewHolder: ViewHolder) {
        if (itemDragListener != null) {
            itemDragListener!!.onItemDragStart(viewHolder, this.getViewHolderPosition(viewHolder))
        }
    }

    /*
     * Negative when the position is within the headers.
     */
    fun getViewHolderPosition(viewHolder: ViewHolder): Int {
        // For example, with 2 headers adapter position 5 maps to data index 3.
        return viewHolder.adapterPosition - adapter.headerLayoutCount
    }

    open fun onItemDragEnd(viewHolder: ViewHolder) {
        if (itemDragListener != null) {
            itemDragListener!!.onItemDragEnd(viewHolder, this.getViewHolderPosition(viewHolder))
        }
    }

    open fun onItemMove(source: ViewHolder, target: ViewHolder) {
        val from = this.getViewHolderPosition(source)
        val to = this.getViewHolderPosition(target)
        if (this.isValidPosition(from) && this.isValidPosition(to)) {
            // Adjacent swaps shift every item in between by one, matching notifyItemMoved: moving
            // 1 to 4 swaps (1,2), (2,3), (3,4), so the old items 2 to 4 end up at 1 to 3.
            if (from < to) {
                for (i in from until to) {
                    Collections.swap(adapter.data, i, i + 1)
                }
            } else {
                for (i in from downTo (to + 1)) {
                    Collections.swap(adapter.data, i, i - 1)
                }
            }
            adapter.notifyItemMoved(source.adapterPosition, target.adapterPosition)
        }
        // The listener is called even when a position was invalid and the data was left unchanged.
        if (itemDragListener != null) {
            itemDragListener!!.onItemDragMoving(source, from, target, to)
        }
    }

    open fun hasDragViewId(): Boolean {
        return this.dragViewId != NO_DRAG_VIEW_ID
    }

    open fun onItemSwipeStart(viewHolder: ViewHolder) {
        if (isSwipeEnabled) {
            if (itemSwipeListener != null) {
                itemSwipeListener!!.onItemSwipeStart(viewHolder, this.getViewHolderPosition(viewHolder))
            }
        }
    }

    fun bindDragView(helper: BaseViewHolder) {
        if (!isDragEnabled || !this.hasDragViewId()) {
            return
        }
        val dragView = helper.itemView.findViewById<View>(this.dragViewId)
        if (dragView != null) {
            // The holder is stored as a tag so the shared listeners can tell which item to drag.
            dragView.setTag(R.id.BaseQuickAdapter_viewholder_support, helper)
            if (this.isLongPressDragEnabled) {
                dragView.setOnLongClickListener(onLongClickListener)
            } else {
                dragView.setOnTouchListener(onTouchListener)
            }
        }
    }

    open var isLongPressDragEnabled: Boolean
        /**
         * Get whether enable long press to active drag, default is true.
         */
        get() = longPressDragEnabled
        /**
         * Set whether enable long press to active drag, default is true.
         *
         * @param value When set it false, you can active drag by way of DragView's onTouch event.
         */
        set(value) {
            this.longPressDragEnabled = value
            if (value) {
                onTouchListener = null
                onLongClickListener = OnLongClickListener { view ->
                    if (isDragEnabled) {
                        itemTouchHelper.startDrag(
                            view.getTag(
                                R.id.BaseQuickAdapter_viewholder_support
                            ) as ViewHolder
                        )
                    }
                    // Consumes the long click even when dragging is off.
                    true
                }
            } else {
                onTouchListener = OnTouchListener { view, event ->
                    var result = false
                    // The mode is re-checked at event time; a touch-down is consumed in touch mode
                    // even with dragging off, while other actions are not.
                    if (event.action == MotionEvent.ACTION_DOWN && !this.isLongPressDragEnabled) {
                        if (isDragEnabled) {
                            itemTouchHelper.startDrag(
                                view.getTag(
                                    R.id.BaseQuickAdapter_viewholder_support
                                ) as ViewHolder
                            )
                        }
                        result = true
                    }
                    result
                }
                onLongClickListener = null
            }
        }

    override fun setOnItemSwipeListener(onItemSwipeListener: OnItemSwipeListener?) {
        this.itemSwipeListener = onItemSwipeListener
    }

    override fun setOnItemDragListener(onItemDragListener: OnItemDragListener?) {
        this.itemDragListener = onItemDragListener
    }

    open fun onItemSwiped(viewHolder: ViewHolder) {
        val pos = this.getViewHolderPosition(viewHolder)
        if (this.isValidPosition(pos)) {
            // Removes by data index but notifies by adapter position, which counts headers; the
            // listener gets the index the item had.
            adapter.data.removeAt(pos)
            adapter.notifyItemRemoved(viewHolder.adapterPosition)
            if (isSwipeEnabled) {
                if (itemSwipeListener != null) {
                    itemSwipeListener!!.onItemSwiped(viewHolder, pos)
                }
            }
        }
    }

    /**
     * Draws nothing itself; it only forwards the offsets to the swipe listener.
     */
    open fun onItemSwipeDraw(
        c: Canvas?,
        viewHolder: ViewHolder?,
        dX: Float,
        dY: Float,
        isCurrentlyActive: Boolean
    ) {
        if (isSwipeEnabled) {
            if (itemSwipeListener != null) {
                itemSwipeListener!!.onItemSwipeMoving(c, viewHolder, dX, dY, isCurrentlyActive)
            }
        }
    }

    open fun onItemSwipeClear(viewHolder: ViewHolder) {
        if (isSwipeEnabled) {
            if (itemSwipeListener != null) {
                itemSwipeListener!!.onItemSwipeClear(viewHolder, this.getViewHolderPosition(viewHolder))
            }
        }
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // Until this runs the helper gets no touch events, so neither drags nor swipes happen.
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    companion object {
        private const val NO_DRAG_VIEW_ID = 0
    }
}
