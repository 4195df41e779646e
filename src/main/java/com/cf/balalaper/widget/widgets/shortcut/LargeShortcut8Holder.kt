/*
 * Adapts the shortcut holder to a big widget with up to 14 shortcut slots in the
 * cf_wallpaper_shortcut_large_8 layout. It overrides the layout, widget size, per-slot id arrays,
 * and the border and item-view lists. It also swaps in the heart_shaped dimensions for shortcut
 * background size and for file-URI icons, plus a 20 dp item padding. Because widgetHeight equals
 * the big-widget height, the base applyBigWidgetScale resizes this layout's root and scales it to
 * 80% when it is inflated.
 */
package com.cf.balalaper.widget.widgets.shortcut

import android.content.Context
import android.view.View
import com.cf.balalaper.widget.utils.DensityUtil
import com.wk.theme.R

open class LargeShortcut8Holder constructor(
    context: Context,
    widgetName: String
) : BaseShortcutHolder(context, widgetName) {

    override val layoutId: Int
        get() = R.layout.cf_wallpaper_shortcut_large_8

    /**
     * This 20 dp value feeds itemPadding below, not iconSize.
     */
    private val iconSizeProvider: () -> Int = Dp20Supplier
    /**
     * Becomes iconSize, which getIconSizeFor uses when a shortcut's width converts to 0 px.
     */
    private val bigIconSizeProvider: () -> Int = HeartIconBgWidthProvider(context)
    private val iconWidthProvider: () -> Int = HeartIconWidthProvider(context)

    override val iconSize: Int
        get() = bigIconSizeProvider()

    override val widgetWidth: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_width)

    override val widgetHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_height)

    override val shortIconWidth: Int
        get() = iconWidthProvider()

    /**
     * 14 ids, slots 0 to 13, so the config may list at most 14 shortcuts. bgIds and appIconIds
     * below must keep the same length and order, since all three are indexed by shortcut position.
     */
    override val itemIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut0_item, R.id.shortcut1_item, R.id.shortcut2_item,
            R.id.shortcut3_item, R.id.shortcut4_item,
            R.id.shortcut5_item, R.id.shortcut6_item, R.id.shortcut7_item,
            R.id.shortcut8_item, R.id.shortcut9_item, R.id.shortcut10_item,
            R.id.shortcut11_item, R.id.shortcut12_item, R.id.shortcut13_item
        )

    override val bgIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut0_bg, R.id.shortcut1_bg, R.id.shortcut2_bg,
            R.id.shortcut3_bg, R.id.shortcut4_bg,
            R.id.shortcut5_bg, R.id.shortcut6_bg, R.id.shortcut7_bg,
            R.id.shortcut8_bg, R.id.shortcut9_bg, R.id.shortcut10_bg,
            R.id.shortcut11_bg, R.id.shortcut12_bg, R.id.shortcut13_bg
        )

    override val appIconIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut0_app_icon, R.id.shortcut1_app_icon,
            R.id.shortcut2_app_icon, R.id.shortcut3_app_icon,
            R.id.shortcut4_app_icon, R.id.shortcut5_app_icon,
            R.id.shortcut6_app_icon, R.id.shortcut7_app_icon,
            R.id.shortcut8_app_icon, R.id.shortcut9_app_icon,
            R.id.shortcut10_app_icon, R.id.shortcut11_app_icon,
            R.id.shortcut12_app_icon, R.id.shortcut13_app_icon
        )

    /**
     * 15 entries: index 0 is the widget border and index n+1 is slot n's border, so selecting
     * position 3 shows shortcut2_select_border.
     */
    override fun findSelectBorders(root: View): List<View?> {
        return listOf(
            root.findViewById(R.id.widget_select_border),
            root.findViewById(R.id.shortcut0_select_border),
            root.findViewById(R.id.shortcut1_select_border),
            root.findViewById(R.id.shortcut2_select_border),
            root.findViewById(R.id.shortcut3_select_border),
            root.findViewById(R.id.shortcut4_select_border),
            root.findViewById(R.id.shortcut5_select_border),
            root.findViewById(R.id.shortcut6_select_border),
            root.findViewById(R.id.shortcut7_select_border),
            root.findViewById(R.id.shortcut8_select_border),
            root.findViewById(R.id.shortcut9_select_border),
            root.findViewById(R.id.shortcut10_select_border),
            root.findViewById(R.id.shortcut11_select_border),
            root.findViewById(R.id.shortcut12_select_border),
            root.findViewById(R.id.shortcut13_select_border)
        )
    }

    override val itemPadding: Int
        get() = iconSizeProvider()

    /**
     * Must line up with findSelectBorders: tapping shortcut0_item at position 1 shows
     * shortcut0_select_border.
     */
    override fun findItemViews(root: View): List<View?> {
        return listOf(
            root.findViewById(R.id.widget_root),
            root.findViewById(R.id.shortcut0_item),
            root.findViewById(R.id.shortcut1_item),
            root.findViewById(R.id.shortcut2_item),
            root.findViewById(R.id.shortcut3_item),
            root.findViewById(R.id.shortcut4_item),
            root.findViewById(R.id.shortcut5_item),
            root.findViewById(R.id.shortcut6_item),
            root.findViewById(R.id.shortcut7_item),
            root.findViewById(R.id.shortcut8_item),
            root.findViewById(R.id.shortcut9_item),
            root.findViewById(R.id.shortcut10_item),
            root.findViewById(R.id.shortcut11_item),
            root.findViewById(R.id.shortcut12_item),
            root.findViewById(R.id.shortcut13_item)
        )
    }

    /**
     * Uses getDimensionPixelOffset, which truncates. The icon width provider below uses
     * getDimensionPixelSize, which rounds and keeps at least 1 px for a non-zero size.
     */
    private class HeartIconBgWidthProvider(private val context: Context) : () -> Int {
        override fun invoke(): Int {
            return context.resources.getDimensionPixelOffset(R.dimen.heart_shaped_short_app_icon_bg_width)
        }
    }

    private class HeartIconWidthProvider(private val context: Context) : () -> Int {
        override fun invoke(): Int {
            return context.resources.getDimensionPixelSize(R.dimen.heart_shaped_short_app_icon_width)
        }
    }

    /**
     * Converted on each itemPadding read. The result goes to the shortcut background loaders and
     * to bindShortcutItem's last size argument.
     */
    private object Dp20Supplier : () -> Int {
        override fun invoke(): Int {
            return DensityUtil.dp2px(20f)
        }
    }
}
