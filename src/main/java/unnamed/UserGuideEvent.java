/*
 * An immutable event whose public final step field event-bus subscribers read directly.
 */
package unnamed;

/** Posted on the event bus when the user guide of a wallpaper page reaches a step. */
public class UserGuideEvent {
    /** Which step of the guide was finished (0: the first). */
    public final int step;

    public UserGuideEvent(int step) {
        this.step = step;
    }
}
