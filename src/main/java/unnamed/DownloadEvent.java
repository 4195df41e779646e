package unnamed;

/** Posted on the event bus when the user asks to download the shown wallpaper. */
public class DownloadEvent {
}
