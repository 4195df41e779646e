package unnamed;

/** Posted on the event bus when the user taps "set" on a 4D wallpaper page (the vip/ad gate comes first). */
public class SetWallpaperEvent {
}
