/*
 * Gson fills these classes from the theme service's JSON, and the property names copy its keys.
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson uses it, and
 * keys missing from the JSON keep these defaults. All classes are Serializable, so they can be put
 * in a Bundle.
 */
package com.wk.theme.model.bean

import java.io.Serializable

/** A theme as the theme service sends it: previews, wallpaper, widgets and app icons. */
class ThemeBean(
    val id: Long = 0,
    val name: String? = null,
    val preview_imgs: List<String>? = null,
    val background_wallpaper: BackgroundWallpaper? = null,
    val widgets: ArrayList<ThemeWidgetBean>? = null,
    val icons: List<AppBean>? = null
) : Serializable

/**
 * jpg_url stays null when the theme has no wallpaper.
 */
class BackgroundWallpaper(val jpg_url: String? = null) : Serializable

/** size_type 1 small, 2 medium, else large; client_style_id names the widget style. */
class ThemeWidgetBean(
    val id: Long = 0,
    val name: String = "",
    val size_type: Int = 1,
    val client_style_id: String = "",
    val composite_data: String = ""
) : Serializable

/** An app whose launcher icon the theme replaces by a shortcut with icon_url. */
class AppBean(
    val name: String = "",
    val package_name: String = "",
    val icon_url: String = ""
) : Serializable
