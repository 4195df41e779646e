/*
 * Defines the calls a host view makes into a GL wallpaper renderer: sizes, rotation, touches, the
 * player feeding frames and the pan offset. Only the context and a pause flag live here; each
 * renderer supplies the rest.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * What a GL wallpaper renderer is told by the view that hosts it: the content (video) size and
 * rotation, the surface size, touches, the player whose frames it draws, and the pan offset.
 */
public abstract class BaseGlView {

    protected final Context context;
    /**
     * volatile so that a setPaused call on one thread is seen at once by the thread that draws
     * frames.
     */
    protected volatile boolean paused;

    public BaseGlView(Context context) {
        this.context = context;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** The content's size and rotation in degrees. */
    public abstract void onViewSizeChanged(int width, int height, int rotation);

    /** The drawing surface's size. */
    public abstract void onContentSizeChanged(int width, int height);

    public abstract void onTouch(MotionEvent event);

    public abstract void onSurfaceReady(BasePlayer player);

    /** Moves the content by x, y (limited to what stays on screen). */
    public abstract void setPan(float x, float y);
}
