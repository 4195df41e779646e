/*
 * onTouchEvent records a normalized centre and a start time for each touch; on every frame
 * setUniforms turns the elapsed time into a growing radius for the ripple shader, and draw renders
 * the incoming texture through that shader into an offscreen texture this class owns. init must
 * run before drawing, since it creates that target at the surface size, and release deletes it.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wp.host.R;

/**
 * A ripple drawn over the wallpaper where the user touched. While a ripple runs, a new touch
 * belongs to it (the renderer then counts no tap).
 */
public class TouchOverlay extends FrameDrawer {

    static final long RIPPLE_MILLIS = 600;
    private static final float MAX_RADIUS = 0.5f;

    private final int[] frameBuffer = new int[1];
    private final int[] outputTexture = new int[1];
    /**
     * Volatile because onTouchEvent writes these values and the draw path reads them, and the two
     * need not run on one thread.
     */
    private volatile float centerX;
    private volatile float centerY;
    /**
     * A value of -1 means no ripple has started yet.
     */
    private volatile long startTime = -1;

    public TouchOverlay(Context context) {
        super(context);
    }

    @Override
    protected int fragmentShader() {
        return R.raw.gl_ripple_fragment;
    }

    @Override
    public void init(int width, int height, int flags, int density) {
        super.init(width, height, flags, density);
        FrameFilter.createTarget(frameBuffer, outputTexture, width, height);
    }

    private boolean isRippleRunning() {
        // Uptime is monotonic, so a change to the wall clock cannot stretch or cut short a ripple.
        return startTime >= 0 && SystemClock.uptimeMillis() - startTime < RIPPLE_MILLIS;
    }

    /** A touch inside a running ripple belongs to it. */
    public boolean consumesTouch(MotionEvent event) {
        return isRippleRunning();
    }

    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isRippleRunning() && width > 0 && height > 0) {
            centerX = event.getX() / width;
            // Y is flipped because GL texture space starts at the bottom; a touch at (540, 480) on
            // a 1080 by 1920 surface gives (0.5, 0.75).
            centerY = 1f - event.getY() / height;
            startTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    protected void setUniforms(int programId) {
        // Halfway through, at 300 ms, progress is 0.5 and the radius 0.25; when no ripple runs,
        // the radius is sent as -1.
        float progress = isRippleRunning() ? (SystemClock.uptimeMillis() - startTime) / (float) RIPPLE_MILLIS : 1f;
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "uCenter"), centerX, centerY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "uRadius"),
                isRippleRunning() ? progress * MAX_RADIUS : -1f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "uAspect"),
                height == 0 ? 1f : (float) width / height);
    }

    /** Draws the texture with the ripple into an offscreen texture and returns that texture. */
    @Override
    public int draw(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        drawQuad(texture, identity);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return outputTexture[0];
    }

    @Override
    public void release() {
        super.release();
        FrameFilter.deleteTarget(frameBuffer, outputTexture);
    }
}
