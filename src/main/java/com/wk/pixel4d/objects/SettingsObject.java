package com.wk.pixel4d.objects;

/** The 4D wallpaper's settings as the app config holds them; no setting is read yet. */
public class SettingsObject {
}
