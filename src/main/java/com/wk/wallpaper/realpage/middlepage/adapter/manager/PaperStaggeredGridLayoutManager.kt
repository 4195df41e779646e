/*
 * Invokes a no-argument private RecyclerView method on the RecyclerView given to the constructor
 * before each layout pass that will run simple animations, and again whenever simple animations
 * are requested. The method is looked up once by reflection under a decoded name and cached in one
 * field. A failed lookup is recorded so it is never retried. Exceptions thrown by the superclass
 * layout are printed and swallowed.
 */
package com.wk.wallpaper.realpage.middlepage.adapter.manager

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import unnamed.StringDecoder

/**
 * 瀑布流动画触发
 */
class PaperStaggeredGridLayoutManager(spanCount: Int, orientation: Int, val recyclerView: RecyclerView) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    private var reflectedMethod: Method? = null
    /**
     * Set when the lookup throws NoSuchMethodException, so later layout passes skip the reflection
     * attempt.
     */
    private var reflectionFailed = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (reflectedMethod == null && !reflectionFailed) {
            try {
                reflectedMethod = RecyclerView::class.java.getDeclaredMethod(StringDecoder.decode(""))
                reflectedMethod?.isAccessible = true
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                reflectionFailed = true
            }
        }
        if (reflectedMethod != null) {
            // The call is made only when this pass will run simple item animations; state is
            // assumed non-null here.
            if (state!!.willRunSimpleAnimations()) {
                try {
                    reflectedMethod!!.invoke(recyclerView)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
            }
        }
        try {
            // Exceptions from the normal staggered layout are printed instead of thrown, so a
            // failed pass leaves the list as it was rather than crashing.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout()
        // Works only after an earlier onLayoutChildren has found the method; unlike that path, no
        // animation check is made here.
        if (reflectedMethod != null) {
            try {
                reflectedMethod!!.invoke(recyclerView)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
    }
}
