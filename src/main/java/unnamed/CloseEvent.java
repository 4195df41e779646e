package unnamed;

/** Posted on the event bus to close the open wallpaper page. */
public class CloseEvent {
}
