/*
 * Builds a home-screen widget's RemoteViews from a layout and a JSON config. onLoadWidget parses
 * the config, draws the rounded background, lets the subclass fill its own views, points the
 * root's click at the app, and hands the root id, the next refresh delay and the views to the
 * callback. Previews take the separate renderView path. A widget refreshes only when it is both
 * animated and repeating, and then at each full minute.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.RemoteViews
import com.calderio.balalaper.widget.widgets.BaseWidgetConfig
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.cf.balalaper.widget.provider.WidgetType
import com.wk.theme.R

/**
 * A widget drawn from one layout and a BaseWidgetConfig: background colour, text colour, and a
 * click on the whole widget that opens the app. Animated, repeating widgets refresh at each
 * minute.
 */
abstract class BaseWidgetHolder<T : BaseWidgetConfig>(context: Context, widgetName: String) :
    WidgetViewHolder(context, widgetName) {

    /**
     * Set only by onLoadWidget; null when the config string was null or empty, or when parsing
     * gave null.
     */
    var config: BaseWidgetConfig? = null
        private set

    abstract fun getLayoutId(): Int

    open fun getWidth(): Int = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_small_widget_width)

    open fun getHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_small_widget_height)

    open fun isAnimationEnabled(): Boolean = false

    open fun isRepeating(): Boolean = false

    /**
     * Both switches default to false, so a subclass must turn on both to get the minute refresh.
     */
    override fun isRefreshable(): Boolean = isAnimationEnabled() && isRepeating()

    open fun getTextColor(): Int? = parseColor(config?.textColor)

    open fun getTypeface(): Typeface? = null

    /** Fills the widget's own views of the RemoteViews. */
    open fun bindRemoteViews(remoteViews: RemoteViews) {}

    /** Fills the widget's own views of a preview. */
    open fun renderView(view: View) {}

    /** Milliseconds to the next render: the next full minute, or 0 for no refresh. */
    open fun nextRefreshDelayMs(now: Long): Long = if (isRefreshable()) 60_000L - now % 60_000L else 0L

    /**
     * Returning true makes updates go through RemoteViews rather than an inflated view.
     */
    override fun useRemoteUpdate(): Boolean = true

    override fun onLoadWidget(
        str: String?,
        z: Boolean,
        num: Int?,
        widgetType: WidgetType,
        ix0Var: Action3<Int, Long, RemoteViews>
    ) {
        // A config that is missing or empty clears any earlier config, so colours fall back to
        // their defaults.
        config = if (str.isNullOrEmpty()) null else JsonUtil.fromJson(str, BaseWidgetConfig::class.java)
        val views = RemoteViews(context.packageName, getLayoutId())
        // A missing or unparseable bgColor falls back to dark grey; width, height and corner
        // radius come from dimension resources.
        setRemoteImageOrPlaceholder(views, R.id.iv_bg, null, parseColor(config?.bgColor) ?: Color.DKGRAY,
            getWidth(), getHeight(), context.resources.getDimension(R.dimen.cf_wallpaper_widget_radius))
        // The subclass fills its views after the background is set and before the click intent and
        // callback.
        bindRemoteViews(views)
        // The click is set on the root after the subclass has bound its views.
        setRemoteClickIntent(context, views, R.id.widget_root, 0, context.packageName, num)
        // The delay is taken from the current time. For a refreshable widget at now = 125000 ms,
        // now % 60000 is 5000 and the delay is 55000 ms; otherwise it is 0.
        ix0Var(R.id.widget_root, nextRefreshDelayMs(System.currentTimeMillis()), views)
    }

    /**
     * A null view is ignored, so renderView always gets a real view.
     */
    override fun onViewInflated(view: View?) {
        if (view != null) renderView(view)
    }

    /**
     * Turns a colour string into an int, giving null both for a null string and for one
     * Color.parseColor rejects, so a caller's fallback colour applies.
     */
    private fun parseColor(color: String?): Int? =
        if (color == null) null else try { Color.parseColor(color) } catch (e: IllegalArgumentException) { null }
}
