/*
 * Starts the permission page from any FragmentActivity, passing the guide text and the requested
 * permissions as intent extras.
 */
package com.wk.wallpaper.permission;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.blizzard.tool.utils.permission.PermissionGuideActivity;

/** The app's permission request page: the guide text over the system's permission prompt. */
public class PermissionHelperActivity extends PermissionGuideActivity {

    public static void startWithGuide(FragmentActivity activity, String tips, PermissionCallback callback,
                                      String... permissions) {
        // The callback cannot travel in the Intent, so it waits in a static field; a second call
        // before the page answers replaces it.
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, PermissionHelperActivity.class)
                .putExtra(EXTRA_TIPS, tips)
                .putExtra(EXTRA_PERMISSIONS, permissions));
    }
}
