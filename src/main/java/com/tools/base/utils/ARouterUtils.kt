package com.tools.base.utils

import android.app.Activity
import android.text.TextUtils
import unnamed.WechatAccount

/** Account checks in front of the pages' account features. */
object ARouterUtils {

    /**
     * Tells the callback whether the user is signed in (has a user id); the second value is
     * not known here and stays null.
     */
    @JvmStatic
    fun checkLogin(activity: Activity, callback: (Boolean, Int?) -> Any?) {
        callback(!TextUtils.isEmpty(WechatAccount.getUserId()), null)
    }
}
