package unnamed;

/** What an older wallpaper page hands on with a setting request (handed through as it is). */
public class WallpaperActions {
}
