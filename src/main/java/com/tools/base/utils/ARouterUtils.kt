/*
 * Reports the sign-in state held by LoginManager to a callback.
 */
package com.tools.base.utils

import android.app.Activity
import unnamed.LoginManager

/** Account checks in front of the pages' account features. */
object ARouterUtils {

    /**
     * Tells the callback whether the user is signed in, as the app's sign-in (LoginManager) holds it;
     * the second value is not known here and stays null.
     */
    @JvmStatic
    fun checkLogin(activity: Activity, callback: (Boolean, Int?) -> Any?) {
        // Runs the callback at once on the calling thread and ignores what it returns.
        callback(LoginManager.getInstance().loggedIn, null)
    }
}
