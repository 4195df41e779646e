package com.cf.balalaper.widget.widgets.shortcut.config

/** A shortcut widget's configuration (JSON): background, frame, colour and its shortcuts. */
class ShortcutConfig(
    val bgUrl: String = "",
    val frameUrl: String = "",
    val bgColor: Int = 0,
    val shortcuts: List<Shortcut1Config> = emptyList(),
    val selectIndex: Int = 1
)

/** One shortcut: the app it opens, its background and icon, its size in dp. */
class Shortcut1Config(
    val packageName: String = "",
    val bgUrl: String = "",
    val iconUrl: String = "",
    val showIcon: Boolean? = null,
    val width: Float = 0f,
    val height: Float = 0f
)
