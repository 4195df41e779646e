/*
 * Wraps a single picture address in a wallpaper record so the theme page can reuse
 * WallpaperStore's showWallpaper flow.
 */
package com.wk.theme.model

import android.app.Activity
import com.wk.wallpaper.bean.WallPaperSourceBean
import unnamed.WallpaperStore

/**
 * Sets a theme's wallpaper picture (by its address) through WallpaperStore's picture setting;
 * the settings page's answer comes back to the page's onActivityResult.
 */
fun WallpaperStore.setWallpaper(activity: Activity, url: String?) {
    val record = WallPaperSourceBean.RecordsBean()
    // Only sourceUrl is filled; every other record field keeps its default value.
    record.sourceUrl = url
    showWallpaper(activity, record, false, 0, null, false, 0, 0)
}
