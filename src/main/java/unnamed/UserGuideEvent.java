package unnamed;

/** Posted on the event bus when the user guide of a wallpaper page is done. */
public class UserGuideEvent {
    /** Which step of the guide was finished (0: the first). */
    public int step;
}
