/*
 * Tests the shortcut flow under Robolectric. ShortcutHelper.createShortcut pins through
 * ShortcutManager and sends a create broadcast that ShortcutTracker records. The pinned shortcut's
 * intent opens ShortcutNavigationActivity, which starts the target only when the package manager
 * marks it exported. A third test reads ShortcutPermission and PermissionChecker results before
 * and after the launcher permission is granted.
 */
package com.wk.theme.shortcut

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ShortcutManager
import com.blankj.utilcode.util.Utils
import com.wk.theme.shortcut.setting.ShortcutPermission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.PermissionChecker
import unnamed.ShortcutHelper
import unnamed.ShortcutTracker

@RunWith(RobolectricTestRunner::class)
class ShortcutJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Serves as both the package and the class name of the activity the shortcut opens.
     */
    private val target = "org.demo.Target"

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Pin support is on, so pin requests show up in pinnedShortcuts.
        shadowOf(context.getSystemService(ShortcutManager::class.java)).setIsRequestPinShortcutSupported(true)
    }

    @Test
    fun createdShortcutIsPinnedReportedAndOpensItsApp() {
        assertTrue(ShortcutHelper().createShortcut(context, "s1", "icon", "Demo", null, target, target, false))
        // Idling delivers the create broadcast before the tracker is checked.
        ShadowLooper.idleMainLooper()

        val pinned = context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts
        assertEquals(listOf("s1"), pinned.map { it.id })
        // The create broadcast reached NormalCreateBroadcastReceiver. Id and type travel under
        // hidden extra keys, which are all "" here, so the receiver reads the last one (the type).
        assertTrue(ShortcutTracker.getInstance().isCreated("icon"))

        // Opening the shortcut: ShortcutNavigationActivity starts the target when it is exported.
        val component = ComponentName(target, target)
        // The target is registered, saved again with exported set, and given an empty intent
        // filter, so ShortcutNavigationActivity finds it as an exported activity.
        shadowOf(context.packageManager).addActivityIfNotPresent(component)
        val info: ActivityInfo = context.packageManager.getActivityInfo(component, 0)
        info.exported = true
        shadowOf(context.packageManager).addOrUpdateActivity(info)
        shadowOf(context.packageManager).addIntentFilterForActivity(component, android.content.IntentFilter())
        // Only create() runs, so the page starts the target and finishes within onCreate.
        val page = Robolectric.buildActivity(ShortcutNavigationActivity::class.java, pinned[0].intent).create().get()
        assertEquals(component, shadowOf(page).nextStartedActivity.component)
        assertTrue(page.isFinishing)
    }

    @Test
    fun navigationPageOpensNothingThatIsNotExported() {
        // Registered but never marked exported, so the page starts nothing.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(target, target))
        assertTrue(ShortcutHelper().createShortcut(context, "s2", "icon", "Demo", null, target, target, false))
        val intent = context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts[0].intent
        val page = Robolectric.buildActivity(ShortcutNavigationActivity::class.java, intent).create().get()
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    @Test
    fun permissionFollowsTheLauncherPermission() {
        // The vendor names are hidden strings (""), so every device takes the first check.
        assertEquals(ShortcutPermission.RESULT_DENIED, ShortcutPermission.queryPermission(context))
        // Granting the launcher permission turns the same query's result to granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT")
        assertEquals(ShortcutPermission.RESULT_GRANTED, ShortcutPermission.queryPermission(context))
        assertEquals(ShortcutPermission.RESULT_UNSUPPORTED, PermissionChecker.queryProviderStatus(context))
    }
}
