/*
 * Shows a guide dialog over its activity whose confirm action opens the system's
 * application-details settings screen for this app.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.wk.wallpaper.realpage.dialog.GuidePermissionOpenDialog;

/**
 * Shown when the storage permission a download needs was refused before: the guide leads to the
 * app's settings page, where it can be granted.
 */
public class AdManager {
    private final Activity activity;
    private final int pageIndex;

    public AdManager(Activity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    public void show() {
        // A finishing or destroyed activity cannot host a dialog, so the call returns without
        // showing anything.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The package URI is built from the activity's own package name, so the settings screen
        // opens on this app's entry.
        new GuidePermissionOpenDialog(activity).setOnConfirm(() -> activity.startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)))).show();
    }
}
