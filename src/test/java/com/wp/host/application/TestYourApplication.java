/*
 * Before the app's own start-up runs, this turns on Robolectric's check for started activities and
 * registers four system activities with their intent filters. The implicit intents that pages send
 * then resolve to those activities. systemActivity builds each component's class name and adds the
 * default category that implicit starts need.
 */
package com.wp.host.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * The Application that Robolectric starts for every test in place of YourApplication (it takes the
 * class named Test + the manifest's application class when there is one): YourApplication, with
 * Robolectric's check for started activities turned on, so that starting one that the manifest
 * doesn't declare throws ActivityNotFoundException as it does on a phone. The phone's own apps that
 * pages send the user to are there: a browser, Settings' app details, the gallery's crop and the
 * live wallpaper picker.
 */
public class TestYourApplication extends YourApplication {

    @Override
    public void onCreate() {
        // This is turned on first, so it also holds for any activity started from super.onCreate
        // below.
        shadowOf(this).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("http");
        browser.addDataScheme("https");
        systemActivity("com.android.browser", "BrowserActivity", browser);
        IntentFilter appDetails = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetails.addDataScheme("package");
        systemActivity("com.android.settings", "InstalledAppDetails", appDetails);
        systemActivity("com.android.wallpaper.livepicker", "LiveWallpaperChange",
                new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));
        try {
            systemActivity("com.android.gallery3d", "CropActivity",
                    new IntentFilter("com.android.camera.action.CROP", "image/*"));
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        // This runs last, so every filter above is registered before the app's own start-up can
        // start anything.
        super.onCreate();
    }

    private void systemActivity(String packageName, String name, IntentFilter filter) {
        ShadowPackageManager packages = shadowOf(getPackageManager());
        // The class name is the package plus the short name: com.android.settings with
        // InstalledAppDetails gives com.android.settings.InstalledAppDetails.
        ComponentName component = new ComponentName(packageName, packageName + "." + name);
        packages.addActivityIfNotPresent(component);
        // An implicit startActivity only resolves activities whose filter has CATEGORY_DEFAULT.
        // This call changes the caller's filter, so every caller passes a fresh one.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }
}
