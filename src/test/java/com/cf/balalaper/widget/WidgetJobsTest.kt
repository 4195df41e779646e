/*
 * Robolectric tests for the home-screen widget code. They cover a configuration page giving a
 * style to a widget, pinning a new widget from the main screen, and binding shortcut items into
 * RemoteViews. They also cover the rounded-bitmap cache, preview selection, the widget factory's
 * type checks and refresh timing. Widgets are created and inspected through the shadow
 * AppWidgetManager, whose getViewFor returns the view a widget currently shows. Work that finishes
 * off the main thread is awaited by repeatedly idling the main looper until a 5-second deadline.
 */
package com.cf.balalaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.cf.balalaper.widget.provider.SmallWidgetReceiver
import com.cf.balalaper.widget.provider.MediumWidgetReceiver
import com.cf.balalaper.widget.provider.WidgetProvider
import com.cf.balalaper.widget.provider.WidgetType
import com.cf.balalaper.widget.widgets.calendar.CalendarSmallType10Holder
import com.cf.balalaper.widget.widgets.clock.LittleTextClockType2Holder
import com.cf.balalaper.widget.widgets.shortcut.LargeShortcut8Holder
import com.wk.theme.R
import com.wk.theme.activity.MediumConfigurationActivity
import com.wp.host.module.main.MainActivity
import com.wk.theme.activity.SmallConfigurationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.blankj.utilcode.util.Utils
import android.graphics.drawable.BitmapDrawable
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MiddleTextClockType3Widget
import unnamed.RoundedBitmapCache
import unnamed.SmallType5ShortcutHolder
import unnamed.WidgetFactory
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Non-null lookups: a missing id throws at once instead of failing later with a vaguer error.
 */
private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
private fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the app's AppWidgetManager, used to create widgets and read back the view each one
     * shows.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))

    @Before
    fun initUtils() {
        // What utilcode's own provider does at start (its manifest entry isn't merged here).
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Null when the ImageView holds no drawable or a drawable that is not a BitmapDrawable, which
     * is how the shortcut test tells an icon that was not set.
     */
    private fun bitmapOf(view: ImageView): Bitmap? = (view.drawable as? BitmapDrawable)?.bitmap

    private fun rowFor(activity: Activity, key: String): View {
        val list = activity.find<ViewGroup>(R.id.ll_widget_list)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            // Rows are matched by the text of their name TextView, which must equal the style key.
            if (row.find<TextView>(R.id.tv_widget_name).text == key) return row
        }
        throw AssertionError("no row $key")
    }

    /** Runs the main looper until the widget's images have come back from the background. */
    private fun awaitView(appWidgetId: Int, until: (View) -> Boolean): View {
        // A wall-clock deadline. Each pass idles the main looper so posted results land, then
        // sleeps 10 ms to give background threads time.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val view = widgets.getViewFor(appWidgetId)
            if (view != null && until(view)) return view
            Thread.sleep(10)
        }
        throw AssertionError("widget $appWidgetId not rendered")
    }

    @Test
    fun configurationPageGivesTheChosenStyleToTheNewWidget() {
        // The widget starts with the cf_wallpaper_widget_loading layout, and the assertions below
        // only pass once the chosen style's views have replaced it.
        val id = widgets.createWidget(SmallWidgetReceiver::class.java, R.layout.cf_wallpaper_widget_loading)
        val intent = Intent(context, SmallConfigurationActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val activity = Robolectric.buildActivity(SmallConfigurationActivity::class.java, intent).setup().get()

        rowFor(activity, "little_text_clock_type2").performClick()

        // A widget configuration activity has to answer RESULT_OK and finish for the launcher to
        // keep the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        val time = widgets.getViewFor(id)!!.find<TextView>(R.id.tv_time)
        assertEquals(SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()), time.text.toString())
        // A click on the clock opens the app.
        widgets.getViewFor(id)!!.find<View>(R.id.widget_root).performClick()
        // nextStartedActivity pops the most recent start recorded on the application's shadow, so
        // this checks that the widget's click opened an activity of this package.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        assertEquals(context.packageName, opened.component!!.packageName)
    }

    @Test
    fun pickingWithoutAWidgetPinsANewOneThatTakesTheStyle() {
        // Without this, the shadow manager reports pinning as unsupported and no widget would be
        // pinned.
        widgets.setRequestPinAppWidgetSupported(true)
        // Opened as the main screen opens it: by class name, with no widget id.
        val main = Robolectric.setupActivity(MainActivity::class.java)
        // Walks from the content root to its first child and then to that child's first child,
        // whose children are the entry views, one of them a TextView labelled with the activity's
        // class name.
        val entries = (main.find<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        (0 until entries.childCount).map { entries.getChildAt(it) }
            .first { it is TextView && it.text == "MediumConfigurationActivity" }.performClick()
        val started = shadowOf(main).nextStartedActivity!!
        val activity = Robolectric.buildActivity(MediumConfigurationActivity::class.java, started).setup().get()

        rowFor(activity, "middle_text_clock_type3").performClick()
        // Called directly so the assertions read the state after a full refresh instead of
        // depending on timing.
        PaperWidgetRenderManager.refreshAll()

        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
            android.content.ComponentName(context, MediumWidgetReceiver::class.java))
        // Exactly one medium widget must exist, created by the pin request, and the chosen style
        // must be recorded against its id.
        assertEquals(1, ids.size)
        assertEquals("middle_text_clock_type3", WidgetProvider.get(context, ids[0])!!.key)
    }

    private fun iconFile(): String {
        val file = File(context.cacheDir, "icon.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xFF00FF00.toInt())
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return "file://" + file.absolutePath
    }

    @Test
    fun shortcutWidgetBindsEachItemAndItsClickOpensItsApp() {
        // Two items: the first has an icon and showIcon true, the second has no icon and showIcon
        // false, so the icon assertions can tell a bound icon from a skipped one.
        val json = """{"bgColor":-16776961,"shortcuts":[
            {"packageName":"${context.packageName}","iconUrl":"${iconFile()}","showIcon":true},
            {"packageName":"${context.packageName}","showIcon":false}]}"""
        val id = widgets.createWidget(SmallWidgetReceiver::class.java, R.layout.cf_wallpaper_widget_loading)
        // Stores the small type, the shortcut key and its JSON config for this widget id before
        // rendering.
        WidgetProvider.bind(context, id, WidgetProvider.WidgetRecord(WidgetType.LITTE, "shortcut_small_type5", json))

        PaperWidgetRenderManager.render(context, id)

        // Waits until the shortcut layout has replaced the loading one, since images arrive from
        // the background.
        val view = awaitView(id) { it.findViewById<View>(R.id.shortcut1_item) != null }
        assertNotNull(bitmapOf(view.find(R.id.shortcut1_app_icon)))
        // The second item has showIcon false, so its icon view must stay without a bitmap.
        assertNull(bitmapOf(view.find(R.id.shortcut2_app_icon)))
        assertNotNull(bitmapOf(view.find(R.id.shortcut1_bg)))
        view.find<View>(R.id.shortcut2_item).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        assertEquals(context.packageName, opened.component!!.packageName)
    }

    /** Each scheduled reload binds into a RemoteViews of its own, not one that keeps the earlier loads' actions. */
    @Test
    fun eachLoadOfAShortcutWidgetBindsAFreshRemoteViews() {
        val holder = SmallType5ShortcutHolder(context, "s")
        val got = java.util.concurrent.CopyOnWriteArrayList<RemoteViews>()
        // Each round waits for its own callback: n is the count already received, so the loop
        // exits once got grows past it.
        repeat(2) { n ->
            holder.onLoadWidget("""{"shortcuts":[{"packageName":"a"}]}""", false, null, WidgetType.LITTE) { _, _, views -> got += views }
            val end = System.currentTimeMillis() + 5000
            while (got.size <= n && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        }
        assertEquals(2, got.size)
        // assertNotSame checks identity, so a reused RemoteViews instance fails here even though
        // two separate ones would differ anyway.
        assertNotSame(got[0], got[1])
    }

    @Test
    fun aPlaceholderOfOneColourIsDrawnAtEachSizeAskedFor() {
        // Same colour and radius at two sizes. If the cache handed back the first bitmap for the
        // second request, the size checks would fail.
        val small = RoundedBitmapCache.INSTANCE.getRoundedBitmap(0xFF123456.toInt(), 10, 20, 2f)!!
        val large = RoundedBitmapCache.INSTANCE.getRoundedBitmap(0xFF123456.toInt(), 30, 40, 2f)!!
        assertEquals(10 to 20, small.width to small.height)
        assertEquals(30 to 40, large.width to large.height)
    }

    @Test
    fun previewSelectsTheClickedShortcutAndReportsIt() {
        val holder = SmallType5ShortcutHolder(context, "preview")
        val clicks = mutableListOf<Int>()
        holder.setClickCallback { clicks += it }
        val parent = android.widget.FrameLayout(context)
        var inflated: View? = null
        // selectIndex 1 marks the first shortcut, which the border check right after confirms.
        // Indexes here start at 1, as the callback's 2 for the second item shows.
        holder.inflateRemoteView("""{"selectIndex":1,"shortcuts":[{"packageName":"a"},{"packageName":"b"}]}""", parent) { inflated = it }
        val end = System.currentTimeMillis() + 5000
        while (inflated == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        val root = inflated!!
        assertEquals(View.VISIBLE, root.find<View>(R.id.shortcut1_select_border).visibility)

        root.find<View>(R.id.shortcut2_item).performClick()

        assertEquals(listOf(2), clicks)
        assertEquals(View.GONE, root.find<View>(R.id.shortcut1_select_border).visibility)
        assertEquals(View.VISIBLE, root.find<View>(R.id.shortcut2_select_border).visibility)
        // The clicked item's index also becomes the holder's priority.
        assertEquals(2, holder.priority)
    }

    @Test
    fun factoryPicksTheHolderByWidgetType() {
        // The last argument is a suffix carried into the widget name, as the final assertion's _7
        // shows.
        fun make(type: WidgetType, key: String): WidgetViewHolder? = WidgetFactory.INSTANCE.getWidget(context, type, key, "7")
        assertTrue(make(WidgetType.MEDIUM, "middle_text_clock_type3") is MiddleTextClockType3Widget)
        // Each key belongs to one size: asking for it under another type yields null, as an
        // unknown key does.
        assertNull(make(WidgetType.LITTE, "middle_text_clock_type3"))
        assertNull(make(WidgetType.MEDIUM, "little_text_clock_type2"))
        assertTrue(make(WidgetType.LARGE, "shortcut_large_8") is LargeShortcut8Holder)
        assertTrue(make(WidgetType.LITTE, "calendar_small_type10") is CalendarSmallType10Holder)
        assertNull(make(WidgetType.LITTE, "unknown"))
        // The name is built from the type prefix medium, then the key, then the suffix 7.
        assertEquals("medium_middle_text_clock_type3_7", make(WidgetType.MEDIUM, "middle_text_clock_type3")!!.getWidgetName())
    }

    @Test
    fun refreshIntervals() {
        val shortcut = SmallType5ShortcutHolder(context, "s")
        // Successive calls back off: 5 s, 10 s, 1 min, then 10 min, where the interval stays.
        assertEquals(listOf(5000L, 10000L, 60000L, 600000L, 600000L), List(5) { shortcut.nextIntervalMs() })
        // A clock redraws at the next full minute; a calendar is not refreshed.
        assertEquals(45_000L, LittleTextClockType2Holder(context, "c").nextRefreshDelayMs(600_015_000L))
        assertEquals(0L, CalendarSmallType10Holder(context, "d").nextRefreshDelayMs(600_015_000L))
    }
}
