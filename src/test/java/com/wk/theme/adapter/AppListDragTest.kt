package com.wk.theme.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wk.theme.R
import com.wk.theme.model.bean.AppBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.OnItemDragListener
import unnamed.OnItemSwipeListener

@RunWith(RobolectricTestRunner::class)
class AppListDragTest {
    private val events = mutableListOf<String>()

    private fun list(): Pair<RecyclerView, AppListAdapter> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = AppListAdapter()
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        activity.setContentView(rv)
        adapter.setApps(listOf("A", "B", "C", "D").map { AppBean(it, "pkg.$it") })
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        adapter.dragManager.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) { events += "start $pos" }
            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) { events += "move $from>$to" }
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) { events += "end $pos" }
        })
        adapter.dragManager.setOnItemSwipeListener(object : OnItemSwipeListener {
            override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}
            override fun onItemSwipeClear(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}
            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) { events += "swiped $pos" }
            override fun onItemSwipeMoving(canvas: android.graphics.Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean) {}
        })
        return rv to adapter
    }

    private fun names(adapter: AppListAdapter) = adapter.getApps().map { it.name }

    @Test
    fun longPressOnTheIconStartsADragThatReordersTheApps() {
        val (rv, adapter) = list()
        val first = rv.findViewHolderForAdapterPosition(0)!!
        first.itemView.findViewById<View>(R.id.iv_app_icon)!!.performLongClick()
        assertEquals(listOf("start 0"), events)

        val callback = adapter.dragManager.dragAndSwipeCallback
        callback.onMoved(rv, first, 0, rv.findViewHolderForAdapterPosition(2)!!, 2, 0, 0)
        assertEquals(listOf("B", "C", "A", "D"), names(adapter))
        // Dragging back up moves the other way.
        callback.onMoved(rv, rv.findViewHolderForAdapterPosition(3)!!, 3, rv.findViewHolderForAdapterPosition(1)!!, 1, 0, 0)
        assertEquals(listOf("B", "D", "C", "A"), names(adapter))
        assertEquals(listOf("start 0", "move 0>2", "move 3>1"), events)
    }

    @Test
    fun swipingAnAppRemovesIt() {
        val (rv, adapter) = list()
        adapter.dragManager.dragAndSwipeCallback.onSwiped(rv.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.END)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("A", "C", "D"), names(adapter))
        assertEquals(listOf("swiped 1"), events)
    }

    @Test
    fun disabledSwipeGivesNoSwipeFlags() {
        val (rv, adapter) = list()
        val holder = rv.findViewHolderForAdapterPosition(0)!!
        val callback = adapter.dragManager.dragAndSwipeCallback
        assertEquals(ItemTouchHelper.START or ItemTouchHelper.END,
            callback.getMovementFlags(rv, holder) shr 8 and 0xFF)
        adapter.dragManager.isSwipeEnabled = false
        assertEquals(0, callback.getMovementFlags(rv, holder) shr 8 and 0xFF)
    }
}
