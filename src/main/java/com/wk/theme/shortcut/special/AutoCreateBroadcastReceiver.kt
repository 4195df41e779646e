/*
 * Handles a matching broadcast by looking up the existing shortcut with the given id and writing
 * the type extra into one of its fields by reflection. The changed object is then passed back
 * through ShortcutHelper.updateShortcut. Only when that update returns true is the id and type
 * pair marked created in ShortcutTracker. A different action, a missing extra or an unknown id
 * changes nothing.
 */
package com.wk.theme.shortcut.special

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.lang.reflect.Field
import unnamed.ShortcutHelper
import unnamed.ShortcutTracker
import unnamed.StringDecoder

class AutoCreateBroadcastReceiver : BroadcastReceiver() {
    companion object {
        var shortcutAction = Utils.getApp().packageName + StringDecoder.decode("")
    }

    val fieldName = StringDecoder.decode("")

    override fun onReceive(context: Context, intent: Intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        val action = intent.action
        StringDecoder.decode("") + action
        if (shortcutAction == action) {
            val shortcutId = intent.getStringExtra(StringDecoder.decode(""))
            val shortcutType = intent.getStringExtra(StringDecoder.decode(""))
            StringDecoder.decode("") + shortcutId + StringDecoder.decode("") + shortcutType
            if (shortcutId != null && shortcutType != null) {
                 // findShortcut returns null when no shortcut has that id, and let then skips the
                 // whole block.
                 ShortcutHelper().findShortcut(context, shortcutId)?.let {
                     try {
                         // Overwrite a private field of the ShortcutInfo via reflection
                         val field: Field = it.javaClass.getDeclaredField(StringDecoder.decode(""))
                         // getDeclaredField also finds non-public fields, and writing one of them
                         // throws unless access checks are switched off first.
                         field.isAccessible = true
                         field[it] = shortcutType
                         // The pair is recorded only when the update returns true. A false result,
                         // or any exception from the field lookup or write caught below, leaves
                         // the tracker unchanged.
                         if (ShortcutHelper().updateShortcut(context, it)) {
                             ShortcutTracker.getInstance().markCreated(shortcutId, shortcutType)
                         }
                     } catch (e: Exception) {
                         fieldName
                         StringDecoder.decode("")
                         e.printStackTrace()
                     }
                 }
            }
        }
    }
}
