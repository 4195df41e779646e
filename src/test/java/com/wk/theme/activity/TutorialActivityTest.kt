/*
 * Checks that the widget tutorial dialog's watch button starts TutorialActivity. It then checks
 * that the page holds a VideoPlayView and that the player's start error is reported under the
 * ErrorLogger log tag.
 */
package com.wk.theme.activity

import android.app.Activity
import android.view.ViewGroup
import com.wk.theme.R
import com.wk.theme.dialog.WidgetVideoTutorialDialog
import com.wk.wallpaper.realpage.details.view.VideoPlayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    @Test
    fun tutorialDialogOpensThePageThatHoldsTheVideo() {
        // A bare Activity hosts the dialog, so the only started intent is the watch button's.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WidgetVideoTutorialDialog(host).show()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_watch)!!.performClick()
        val started = shadowOf(host).nextStartedActivity!!
        assertEquals(TutorialActivity::class.java.name, started.component!!.className)

        // The page is built from the started intent, so it sees whatever the dialog put into it.
        val controller = Robolectric.buildActivity(TutorialActivity::class.java, started).setup()
        val content = controller.get().findViewById<ViewGroup>(R.id.content)!!
        assertTrue(content.getChildAt(0) is VideoPlayView)
        // The video's address is a hidden string (""), so the player is given nothing to play: the
        // page opens without a video, and the player's start reports an error to the page.
        assertEquals(listOf(":1"), ShadowLog.getLogsForTag("ErrorLogger").map { it.msg })
        // Ends the page's lifecycle within the test.
        controller.pause().stop().destroy()
    }
}
