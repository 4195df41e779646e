/*
 * Builds the RemoteViews for a shortcut home-screen widget from a JSON config, and drives the
 * selection highlight in the inflated view. onLoadWidget parses the config and asks
 * createImageLoaders for one loader per image. It hands those loaders to WidgetBitmapLoader, whose
 * bitmap map goes to ShortcutBindCallback. The callback fills in background, frame, per-shortcut
 * backgrounds, icons and click intents, then passes the views and a refresh interval back to the
 * caller. Sizes come from small provider objects read on every property access, and subclasses
 * swap the layout, sizes and per-slot view id arrays. onViewInflated must run before onSelectItem
 * has any effect, because it is what finds the selection borders.
 */
package com.cf.balalaper.widget.widgets.shortcut

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import com.blankj.utilcode.util.Utils
import com.cf.balalaper.widget.image.WidgetImageLoader
import com.cf.balalaper.widget.provider.WidgetType
import com.cf.balalaper.widget.utils.DensityUtil
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.cf.balalaper.widget.widgets.shortcut.config.Shortcut1Config
import com.cf.balalaper.widget.widgets.shortcut.config.ShortcutConfig
import com.wk.theme.R
import unnamed.DensityUtils
import unnamed.DisplayUtil
import unnamed.JsonUtil
import unnamed.WidgetBitmapLoader

abstract class BaseShortcutHolder(context: Context, widgetName: String) : WidgetViewHolder(context, widgetName) {

    /**
     * Replaced on every accepted load. The bind callback and the setters below dereference it with
     * !!, so they must only run after onLoadWidget has assigned it.
     */
    var remoteViews: RemoteViews? = null
        private set
    /**
     * Set for every load that passes the throttle, local or remote, and before parsing. So even a
     * load whose JSON fails to parse opens a new 1 s window for remote loads.
     */
    private var lastUpdateTime: Long = 0

    /**
     * Refresh delays handed out in order by nextIntervalMs: 5 s, 10 s, 1 min, then 10 min.
     */
    private val intervalsMs: MutableList<Long> = mutableListOf(5000L, 10000L, 60000L, 600000L)

    private var timeIndex = 0

    /**
     * Fallback for priority until an item is picked; overwritten with config.selectIndex on each
     * load that has shortcuts.
     */
    private var defaultSelection: Int = 1

    private val itemPaddingProvider: () -> Int = Dp14Supplier

    open val itemPadding: Int
        get() = itemPaddingProvider()

    private var selectBorders: List<View?>? = null

    private val radiusProvider: () -> Int = WidgetRadiusProvider(context)

    val radius: Int
        get() = radiusProvider()

    /**
     * Each shortcut adds a background loader, plus an icon loader only when showIcon is true. For
     * 3 shortcuts with icons on 2 of them, the list holds 2 + 3 + 2 = 7 loaders. The bind callback
     * looks bitmaps up by these same URLs.
     */
    open fun createImageLoaders(config: ShortcutConfig): List<WidgetImageLoader> {
        val list = mutableListOf<WidgetImageLoader>()
        // background
        list += WidgetImageLoader(config.bgUrl, widgetWidth, widgetHeight, radius)
        // frame
        list += WidgetImageLoader(config.frameUrl, widgetWidth, widgetHeight)
        // shortcut backgrounds and app icons
        config.shortcuts.forEach {
            // Uses the same size arguments as bindShortcutItem, with itemPadding in the slot where
            // the widget background passes radius.
            list += WidgetImageLoader(it.bgUrl, getIconSizeFor(it), getShortcutWidth(it), itemPadding, true)
            if (it.showIcon == true) {
                // app icon, sized by whether it is a local file
                val fgWidthSize = pickIconSize(isFileUri(it.iconUrl))
                list += WidgetImageLoader(it.iconUrl, fgWidthSize, fgWidthSize)
            }
        }
        return list
    }

    /**
     * Receives the bitmap map from WidgetBitmapLoader. A URL with no entry in the map yields null,
     * and the view setters are given that null.
     */
    private inner class ShortcutBindCallback(
        private val config: ShortcutConfig,
        private val callback: (Int, Long, RemoteViews) -> Unit,
        private val isRemote: Boolean,
        private val widgetId: Int?
    ) : (Map<String, Bitmap>) -> Unit {

        override fun invoke(bitmaps: Map<String, Bitmap>) {
            bindBitmaps(bitmaps)
        }

        private fun bindBitmaps(bitmaps: Map<String, Bitmap>) {
            setRemoteImageOrPlaceholder(
                remoteViews!!, R.id.iv_bg, bitmaps[config.bgUrl],
                config.bgColor, widgetWidth, widgetHeight, radius.toFloat()
            )
            remoteViews!!.setImageViewBitmap(R.id.iv_frame, bitmaps[config.frameUrl])

            // Indexes itemIds, bgIds and appIconIds by the shortcut's position. The config may
            // therefore hold no more shortcuts than those arrays have entries (4 here), or the
            // array lookup throws.
            config.shortcuts.forEachIndexed { index, item ->
                bindShortcutItem(index, item, config, bitmaps)
                setIconImage(index, item, bitmaps)
                // Here index 0 is the first shortcut's item view, whereas at position 0 of
                // findItemViews sits the whole widget root.
                setRemoteClickIntent(context, remoteViews!!, itemIds[index], index, item.packageName, widgetId)
            }

            // Each completed bind consumes one step of the interval schedule.
            callback(R.id.widget_root, nextIntervalMs(), remoteViews!!)
        }
    }

    override fun onLoadWidget(
        json: String?,
        isRemote: Boolean,
        widgetId: Int?,
        type: WidgetType,
        callback: (Int, Long, RemoteViews) -> Unit
    ) {
        // remote updates within 1s of the last one are skipped
        if (isRemote && System.currentTimeMillis() - this@BaseShortcutHolder.lastUpdateTime < 1000) {
            return
        }
        // Example: a remote load at 0 ms proceeds, one at 600 ms returns early, and one at 1000 ms
        // proceeds because the gap is no longer under 1000.
        lastUpdateTime = System.currentTimeMillis()
        // json must be non-null or the !! throws. A config that parses to null ends the load
        // without invoking the callback.
        val config = JsonUtil.fromJson<ShortcutConfig>(json!!, ShortcutConfig::class.java) ?: return

        // With no shortcuts the callback is not invoked, and remoteViews keeps whatever the
        // previous load built.
        if (config.shortcuts.isNullOrEmpty()) return

        // Created anew for each load, so no load carries the actions of the ones before it.
        remoteViews = RemoteViews(context.packageName, layoutId)

        // Only matters through priority while selectedIndex is still -1; once an item is selected,
        // that index wins.
        defaultSelection = config.selectIndex

        run {
            val workLoaders = createImageLoaders(config)
            WidgetBitmapLoader.loadBitmaps(
                context, workLoaders, ShortcutBindCallback(
                    config, callback,
                    isRemote, widgetId
                )
            )
        }
    }

    open fun setIconImage(
        index: Int,
        item: Shortcut1Config,
        bitmaps: Map<String, Bitmap>
    ) {
        val appIconBitmap =
            if (item.showIcon == true) bitmaps[item.iconUrl] else null
        remoteViews!!.setImageViewBitmap(appIconIds[index], appIconBitmap)
    }

    open val appIconIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut1_app_icon,
            R.id.shortcut2_app_icon,
            R.id.shortcut3_app_icon,
            R.id.shortcut4_app_icon
        )

    open fun bindShortcutItem(
        index: Int,
        item: Shortcut1Config,
        config: ShortcutConfig,
        bitmaps: Map<String, Bitmap>
    ) {
        setRemoteImageOrPlaceholder(
            remoteViews!!, bgIds[index], bitmaps[item.bgUrl], -1,
            getIconSizeFor(config.shortcuts[index]),
            getShortcutWidth(config.shortcuts[index]), itemPadding.toFloat()
        )
    }

    open val bgIds: Array<Int>
        get() = arrayOf(R.id.shortcut1_bg, R.id.shortcut2_bg, R.id.shortcut3_bg, R.id.shortcut4_bg)

    /**
     * Steps through intervalsMs and then stays on the last entry. Calls return 5000, 10000, 60000
     * and 600000; every later call clamps timeIndex back to 3 and returns 600000 again.
     */
    fun nextIntervalMs(): Long {
        if (timeIndex >= intervalsMs.size) {
            timeIndex = intervalsMs.size - 1
        }
        return intervalsMs[timeIndex++]
    }

    /**
     * -1 means nothing selected yet. The value indexes the select-border list, where 0 is the
     * widget-level border and 1 onward are shortcuts.
     */
    override val priority: Int
        get() = if (selectedIndex == -1) defaultSelection else selectedIndex

    override fun useRemoteUpdate(): Boolean {
        return true
    }

    private var selectedIndex = -1

    override fun onSelectItem(index: Int, invokeCallback: Boolean?) {
        // Before onViewInflated the border list is null, so the call is ignored and selectedIndex
        // is left unchanged.
        val borders = selectBorders ?: return

        selectedIndex = index

        borders.forEach {
            it?.visibility = View.GONE
        }

        // index must lie within the border list (5 entries here) or this throws. Hiding all
        // borders first leaves exactly one shown, or none if that view was not found.
        borders[index]?.visibility = View.VISIBLE

        if (invokeCallback == true) {
            notifyClick(index)
        }
    }

    private val iconSizeProvider: () -> Int = Dp72Supplier

    open val iconSize: Int
        get() = iconSizeProvider()

    open val itemIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut1_item,
            R.id.shortcut2_item,
            R.id.shortcut3_item,
            R.id.shortcut4_item
        )

    abstract val layoutId: Int

    open val widgetWidth: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_middle_widget_height)

    open val widgetHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_middle_widget_height)

    private val shortIconWidthProvider: () -> Int = ShortIconWidthProvider(context)

    open val shortIconWidth: Int
        get() = shortIconWidthProvider()

    private val noAdapterIconWidthProvider: () -> Int = NoAdapterIconWidthProvider(context)

    private val noAdapterIconWidth: Int
        get() = noAdapterIconWidthProvider()

    /**
     * Reads config.width; when the dp conversion yields 0 px, the holder's iconSize is used
     * instead.
     */
    open fun getIconSizeFor(config: Shortcut1Config): Int {
        val size = DensityUtil.dp2px(config.width)
        return if (size == 0) iconSize else size
    }

    /**
     * Reads config.height; a 0 px result falls back to widgetHeight.
     */
    open fun getShortcutWidth(config: Shortcut1Config): Int {
        val size = DensityUtil.dp2px(config.height)
        return if (size == 0) widgetHeight else size
    }

    open fun isFileUri(path: String): Boolean {
        return path.startsWith("file://")
    }

    private fun pickIconSize(isFile: Boolean): Int {
        return if (isFile) {
            shortIconWidth
        } else {
            noAdapterIconWidth
        }
    }

    private fun onShortcutClick(view: View?, index: Int) {
        onSelectItem(index)
    }

    /**
     * Position in this list is the selection index: 0 is the widget-level border and 1 to 4 are
     * the shortcut borders, matching findItemViews position for position.
     */
    open fun findSelectBorders(root: View): List<View?> {
        return listOf(
            root.findViewById(R.id.widget_select_border),
            root.findViewById(R.id.shortcut1_select_border),
            root.findViewById(R.id.shortcut2_select_border),
            root.findViewById(R.id.shortcut3_select_border),
            root.findViewById(R.id.shortcut4_select_border)
        )
    }

    open fun findItemViews(root: View): List<View?> {
        return listOf(
            root.findViewById(R.id.widget_root),
            root.findViewById(R.id.shortcut1_item),
            root.findViewById(R.id.shortcut2_item),
            root.findViewById(R.id.shortcut3_item),
            root.findViewById(R.id.shortcut4_item)
        )
    }

    override fun onViewInflated(root: View?) {
        if (root == null) return
        applyBigWidgetScale(root)

        selectBorders = findSelectBorders(root)

        // A tap on the view at position i selects border i, so the two lists must keep the same
        // order and length.
        findItemViews(root).forEachIndexed { index, view ->
            view?.setOnClickListener {
                onShortcutClick(it, index)
            }
        }

        // Restores the highlight for the current priority without notifying listeners, since
        // invokeCallback is false.
        onSelectItem(priority, false)
    }

    private fun applyBigWidgetScale(root: View?) {
        // Only holders whose height equals the big-widget dimension get resized to the big size
        // and drawn at 80% scale. The base height is the middle dimension, so the base layout
        // skips this.
        if (this.widgetHeight == context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_height)) {
            root?.findViewById<ViewGroup>(R.id.widget_root)?.apply {
                this.layoutParams.height = this@BaseShortcutHolder.widgetHeight
                this.layoutParams.width = this.context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_width)
                this.scaleX = 0.8f
                this.scaleY = 0.8f
            }
        }

    }

    /**
     * Each provider re-reads its dimension on every call, and the properties built on them cache
     * nothing.
     */
    private class WidgetRadiusProvider(private val context: Context) : () -> Int {
        override fun invoke(): Int {
            return context.resources.getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)
        }
    }

    private object Dp72Supplier : () -> Int {
        override fun invoke(): Int {
            return DensityUtils.INSTANCE.dpToPx(Utils.getApp(), 72f)
        }
    }

    private class ShortIconWidthProvider(private val context: Context) : () -> Int {
        override fun invoke(): Int {
            return context.resources.getDimensionPixelSize(R.dimen.short_app_icon_width)
        }
    }

    private class NoAdapterIconWidthProvider(private val context: Context) : () -> Int {
        override fun invoke(): Int {
            return context.resources.getDimensionPixelSize(R.dimen.no_adapter_short_app_icon_width)
        }
    }

    private object Dp14Supplier : () -> Int {
        override fun invoke(): Int {
            return DisplayUtil.dp2px(14f)
        }
    }

}
