/*
 * Sets a wallpaper from an image file in onCreate and finishes at once. The intent's type chooses
 * home screen, lock screen or both, and the result is RESULT_OK only when WallpaperManager
 * accepted the stream.
 */
package com.wk.wallpapersdk.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.InputStream;

import unnamed.StringDecoder;

/**
 * Sets the picture at the path it is handed as the wallpaper (type 1 the home screen, 2 the lock
 * screen, else both) and hands the result back to the page that started it.
 */
public class StaticWallpaperSettingDelegateActivity extends Activity {

    /** The extras' names, as WallpaperHelper puts them. */
    static final String EXTRA_TYPE = StringDecoder.decode("");
    static final String EXTRA_PATH = StringDecoder.decode("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type reads as 0 and so sets both screens.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Example: type 2 gives FLAG_LOCK only, and type 3 falls through to both flags.
        int which = type == 1 ? WallpaperManager.FLAG_SYSTEM
                : type == 2 ? WallpaperManager.FLAG_LOCK
                : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        int result = RESULT_CANCELED;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                // A null crop hint uses the whole image; true allows the wallpaper to be backed
                // up.
                WallpaperManager.getInstance(this).setStream(in, null, true, which);
                result = RESULT_OK;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(result);
        finish();
    }
}
