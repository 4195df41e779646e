/*
 * A base for app widgets that animate. It holds a main-looper Handler for scheduling frames, the
 * AppWidgetManager for pushing updates, a running flag, and an x/y position that subclasses read
 * and write between ticks. onTick and playAnim are empty here, so subclasses override them to
 * produce motion. Frames are spaced a fixed 70 ms apart, about 14 per second.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calderio.balalaper.widget.widgets.BaseWidgetConfig;

public abstract class BaseWidgetAnimator<T extends BaseWidgetConfig> extends BaseWidgetHolder<T> {

    private final long frameDurationMs = 70L;
    private final Handler handler;
    private final AppWidgetManager widgetManager;
    private boolean running;
    private int positionX;
    private int positionY;

    public BaseWidgetAnimator(Context context, String widgetName) {
        super(context, widgetName);
        // Uses the main looper so that posted frames run on the UI thread whichever thread
        // constructs the animator.
        handler = new Handler(Looper.getMainLooper());
        widgetManager = AppWidgetManager.getInstance(context);
    }

    @Override
    public boolean isAnimationEnabled() {
        return true;
    }

    @Override
    public boolean isRepeating() {
        return true;
    }

    public final boolean isRunning() {
        return running;
    }

    public void onTick(int delta) {
    }

    public void playAnim(int a, int b, int delayMs, boolean loop) {
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void setPositionX(int value) {
        positionX = value;
    }

    public final void setPositionY(int value) {
        positionY = value;
    }

    public final void setRunning(boolean value) {
        running = value;
    }

    public final AppWidgetManager getWidgetManager() {
        return widgetManager;
    }

    public final long getFrameDurationMs() {
        return frameDurationMs;
    }

    public final int getPositionY() {
        return positionY;
    }

    public final int getPositionX() {
        return positionX;
    }

    // bridge for default parameters
    public static void playAnimWithDefaults(BaseWidgetAnimator animator, int a, int b, int delay, boolean loop, int mask, Object marker) {
        // A non-null marker means a call that this bridge cannot support, so it throws instead of
        // playing.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playAnim");
        }
        // Mask bit 4 means delayMs was omitted and becomes 0, and bit 8 means loop was omitted and
        // becomes false; a and b have no defaults. For example, mask 12 plays with delay 0 and
        // loop false, whatever values were passed.
        animator.playAnim(a, b, (mask & 4) != 0 ? 0 : delay, (mask & 8) != 0 ? false : loop);
    }
}
