/*
 * Receives a broadcast and, when its action equals shortcutAction, reads two string extras (an id
 * and a type) and records that pair as created through ShortcutTracker. Any other action, or a
 * missing extra, records nothing.
 */
package com.wk.theme.shortcut.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import unnamed.ShortcutTracker
import unnamed.StringDecoder

class NormalCreateBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Built once, on first use of the companion, from the app's package name plus a decoded
         * suffix; being a var, it can be reassigned, and later broadcasts are then matched against
         * the new value.
         */
        var shortcutAction = Utils.getApp().packageName + StringDecoder.decode("")
    }

    override fun onReceive(context: Context, intent: Intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        val action = intent.action
        StringDecoder.decode("")
        StringDecoder.decode("") + action
        if (shortcutAction == action) {
            val shortcutId = intent.getStringExtra(StringDecoder.decode(""))
            val shortcutType = intent.getStringExtra(StringDecoder.decode(""))
            StringDecoder.decode("")
            StringDecoder.decode("") + shortcutId + StringDecoder.decode("") + shortcutType
            if (shortcutId != null && shortcutType != null) {
                ShortcutTracker.getInstance().markCreated(shortcutId, shortcutType)
            }
        }
    }

}
