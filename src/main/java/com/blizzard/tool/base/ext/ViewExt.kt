/*
 * Small View helpers: visibility shortcuts with aliases, a click-listener wrapper, and a rounded
 * solid background built from a text colour and dp radii.
 */
package com.blizzard.tool.base.ext

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Removes the view from the layout. */
fun View.gone() {
    visibility = View.GONE
}

fun View.lookvisible() = visible()

fun View.lookgone() = gone()

/** Hides the view, keeping its room in the layout. */
fun hide(view: View) {
    // Unlike gone(), INVISIBLE keeps the view's space, so the views around it do not move.
    view.visibility = View.INVISIBLE
}

fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

fun View.click(action: (View) -> Unit) = onClick(action)

/**
 * Gives the view a solid background of [color] ("#RRGGBB") with corner radii in dp, clockwise
 * from the top left.
 */
fun View.setRoundBackground(color: String, topLeft: String, topRight: String, bottomRight: String, bottomLeft: String) {
    val density = resources.displayMetrics.density
    // Text that does not parse as a number counts as 0. For example, "8" at density 2.75 gives 22
    // px.
    fun px(dp: String) = (dp.toFloatOrNull() ?: 0f) * density
    // GradientDrawable takes eight values, an x and a y radius for each corner, so each corner's
    // value appears twice.
    val radii = floatArrayOf(px(topLeft), px(topLeft), px(topRight), px(topRight),
        px(bottomRight), px(bottomRight), px(bottomLeft), px(bottomLeft))
    background = GradientDrawable().apply {
        // An empty colour gives a transparent fill. Any other text must parse, or Color.parseColor
        // throws IllegalArgumentException.
        setColor(if (color.isEmpty()) Color.TRANSPARENT else Color.parseColor(color))
        cornerRadii = radii
    }
}

fun View.applyShapeStyle(color: String, topLeft: String, topRight: String, bottomRight: String, bottomLeft: String) =
    setRoundBackground(color, topLeft, topRight, bottomRight, bottomLeft)

fun setShapeBackground(view: View, color: String, topLeft: String, topRight: String, bottomRight: String, bottomLeft: String) =
    view.setRoundBackground(color, topLeft, topRight, bottomRight, bottomLeft)
