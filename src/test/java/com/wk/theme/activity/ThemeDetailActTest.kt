/*
 * Drives the theme page against a local ThemeServer. setUp starts the server and stores its
 * address under ThemeViewModel.SERVICE_URL_KEY. openTheme() reaches the page from MainActivity's
 * entry list and waits for the service's two previews. The tests then walk through the set-up
 * dialogs and a widget broadcast. await() is the one wait loop, and it turns a slow answer into a
 * labelled failure after 10 seconds. Each test gets a fresh server, which tearDown stops.
 */
package com.wk.theme.activity

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.cf.balalaper.widget.provider.SmallWidgetReceiver
import com.cf.balalaper.widget.provider.WidgetProvider
import com.cf.balalaper.widget.provider.WidgetType
import com.wk.theme.R
import com.wk.theme.model.ThemeViewModel
import com.wk.theme.dialog.SetUpStepDialog
import com.wk.theme.dialog.SetUpThemeDialog
import com.wk.theme.dialog.TableDecorationDialog
import com.wk.theme.dialog.WidgetVideoTutorialDialog
import com.wp.host.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import themeservice.ThemeServer
import unnamed.SpHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThemeDetailActTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ThemeServer

    @Before
    fun setUp() {
        // Binds utilcode's Utils to this test's Application, since each test gets a new one.
        Utils.init(app)
        // AndroidX keeps the first Application in a static factory; each test has a new one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // Started before the address is stored, so server.url is read once the server is up.
        server = ThemeServer("http://127.0.0.1:0/")
        server.start()
        SpHelper.putString(ThemeViewModel.SERVICE_URL_KEY, server.url)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Polls done() on the test thread, idling the main looper between 10 ms sleeps so posted
     * callbacks run; after 10000 ms it fails with the label in the message.
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** Opens the theme page from the main screen's entry, as the program does, and waits for the service's answer. */
    private fun openTheme(): ActivityController<ThemeDetailAct> {
        val host = Robolectric.setupActivity(MainActivity::class.java)
        // The entry list is the first child of the content view's first child; each entry is a
        // TextView labelled with its page name.
        val list = (host.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it is TextView && it.text.toString() == "ThemeDetailAct" }.performClick()
        // The page is built from the intent the entry started, not from a fresh intent.
        val controller = Robolectric.buildActivity(ThemeDetailAct::class.java, shadowOf(host).nextStartedActivity).setup()
        // Two preview items mean the service's theme answer has arrived and been applied.
        await("theme") { controller.get().previewAdapter.data.size == 2 }
        return controller
    }

    /**
     * Clicks a view in the topmost dialog, then idles the looper so whatever the click posts has
     * run.
     */
    private fun click(dialogView: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(dialogView)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun clickAdd(row: Int) {
        // row indexes the dialog's list of apps or widgets; in the icons step, row 0 is Camera.
        val rows = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.ll_items)!!
        rows.getChildAt(row).findViewById<View>(R.id.btn_add)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun themeShowsAndIsSetUpStepByStep() {
        // With pin support on, a pin request shows up in pinnedShortcuts, which step 2 checks.
        shadowOf(app.getSystemService(ShortcutManager::class.java)).setIsRequestPinShortcutSupported(true)
        val page = openTheme().get()
        assertEquals(listOf("Camera", "Settings"), page.appListAdapter.getApps().map { it.name })
        assertEquals("2", page.findViewById<TextView>(R.id.tv_app_count)!!.text.toString())

        // Set up: the step ad's position is a hidden string, so it fails and the steps show.
        page.findViewById<View>(R.id.btn_set_up)!!.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is SetUpThemeDialog)
        click(R.id.btn_watch_ad)
        assertTrue(ShadowDialog.getLatestDialog() is SetUpStepDialog)

        // Step 2: the theme's icons are fetched, then each app is added as a pinned shortcut.
        click(R.id.btn_step_icons)
        await("icons dialog") { ShadowDialog.getLatestDialog() is TableDecorationDialog }
        clickAdd(0)
        val pinned = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts
        // The shortcut's id is the app's package name, and only the one added row is pinned.
        assertEquals(listOf("com.android.camera"), pinned.map { it.id })
        assertEquals("Camera", pinned[0].shortLabel)
        // The icon it is given is the theme's, fetched from the service.
        assertNotNull(com.wk.theme.model.ThemeViewModel.iconBitmap(app, page.appListAdapter.getApps()[0]))

        // Step 3: a widget to add; pinning isn't offered by this launcher, so the tutorial shows.
        ShadowDialog.getLatestDialog().dismiss()
        (page.stepDialog as SetUpStepDialog).show()
        click(R.id.btn_step_widgets)
        await("widgets dialog") { ShadowDialog.getLatestDialog() is TableDecorationDialog }
        clickAdd(0)
        assertTrue(ShadowDialog.getLatestDialog() is WidgetVideoTutorialDialog)
    }

    @Test
    fun widgetPlacedWhileThePageLivesTakesItsStyle() {
        val controller = openTheme()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // A pending record with key calendar_small_type10 waits while id 41 is bound to
        // SmallWidgetReceiver as a newly placed widget.
        WidgetProvider.setPending(app, WidgetProvider.WidgetRecord(WidgetType.LITTE, "calendar_small_type10", ""))
        val id = 41
        widgets.bindAppWidgetId(id, ComponentName(app, SmallWidgetReceiver::class.java))

        // The broadcast's action is the package name, and it is limited to this package; the page
        // is still resumed when it goes out.
        app.sendBroadcast(Intent(app.packageName).setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        // The second idle also runs main-looper work scheduled up to 5 seconds ahead before the
        // record is checked.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)

        assertEquals("calendar_small_type10", WidgetProvider.get(app, id)!!.key)
        // Ends the page's lifecycle so it doesn't outlive the test.
        controller.pause().stop().destroy()
    }
}
