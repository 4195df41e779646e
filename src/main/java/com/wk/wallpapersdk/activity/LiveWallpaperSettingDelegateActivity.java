/*
 * A pass-through activity started for a result with a service class name. It launches the system
 * live wallpaper preview for that service in this app's package, or the general live wallpaper
 * chooser when no preview page exists. It then finishes with the system page's result code, and
 * any failure to launch finishes it with RESULT_CANCELED.
 */
package com.wk.wallpapersdk.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the system's live wallpaper preview for the service named in {@link #EXTRA_COMPONENT} and
 * hands the system's answer back to the page that started it.
 */
public class LiveWallpaperSettingDelegateActivity extends Activity {

    public static final String EXTRA_COMPONENT = "componentName";
    static final int REQUEST_SET_WALLPAPER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the system page is already running, and starting it again would stack a
        // second one; its result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        String service = getIntent().getStringExtra(EXTRA_COMPONENT);
        if (service == null || service.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getPackageName(), service));
        try {
            startActivityForResult(intent, REQUEST_SET_WALLPAPER);
        } catch (ActivityNotFoundException e) {
            try {
                // The chooser lists all live wallpapers, so the user has to pick this one there.
                startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), REQUEST_SET_WALLPAPER);
            } catch (ActivityNotFoundException none) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_WALLPAPER) {
            // The system page's code is passed on unchanged to the page that started this
            // activity.
            setResult(resultCode);
            finish();
        }
    }
}
