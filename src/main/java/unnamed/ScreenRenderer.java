/*
 * Renders video frames from a player through OpenGL ES 2.0. onSurfaceReady creates a
 * SurfaceTexture and hands the player a Surface over it, the frame-available callback counts
 * arrivals, and onDrawFrame latches at most one pending frame per draw. The frame then passes
 * through FrameFilter, optionally TouchOverlay, then FrameDrawer. Size, rotation and pan callbacks
 * share the content and surface dimensions and rebuild one transform matrix that scales the
 * content by aspect ratio to fill the surface. Raw touch events also feed a double-tap detector
 * that, when a preference allows, moves the stored source URL to the next saved entry on a
 * background thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.kylin.room.Db;
import com.kylin.room.data.SettingInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ScreenRenderer extends BaseGlView implements GLSurfaceView.Renderer {

    private final String logTag = SdkDecTool.decode("");

    /**
     * Starts as identity; updateTransform rewrites it in place and onDrawFrame passes it to
     * frameFilter on every draw.
     */
    private float[] transformMatrix = new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private SurfaceTexture surfaceTexture;
    /**
     * frameAvailableCount is bumped from the SurfaceTexture callback and frameRendered on the GL
     * thread; their difference is the number of frames not yet latched.
     */
    private long frameAvailableCount = 0;
    private long frameRendered = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int contentWidth = 0;
    private int contentHeight = 0;
    private int rotationDegrees = 0;

    /**
     * Pan offsets in the same units as the transform, kept within plus or minus maxPanX and
     * maxPanY by setPan.
     */
    private float panX = 0;
    private float panY = 0;
    private float maxPanX = 0;
    private float maxPanY = 0;

    /**
     * Double-tap state: time of the last counted down event, taps so far, and the down position
     * used for the touch-slop test.
     */
    private long lastTouchTime = 0;
    private int tapCount = 0;
    private int touchSlop;
    private int touchDownX = 0;
    private int touchDownY = 0;

    private int[] textures = new int[1];
    private FrameFilter frameFilter;
    private FrameDrawer frameDrawer;
    private int bufferFlags;
    private int density;
    private TouchOverlay touchOverlay;
    private boolean overlayReady;

    public ScreenRenderer(Context context) {
        super(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Builds the overlay at the current surface size and records an analytics event; both callers
     * are GL thread callbacks, so the overlay's GL setup runs with a current context.
     */
    private void initOverlay() {
        touchOverlay = new TouchOverlay(context);
        touchOverlay.init(surfaceWidth, surfaceHeight, bufferFlags, density);
        Analytics2.onEvent(SdkDecTool.decode(""), SdkDecTool.decode(""));
    }

    /**
     * Needs at least two type-2 settings. It picks the entry after the one whose URL matches the
     * stored URL, wrapping at the end: with three entries and a match at index 2 it stores index
     * 0. With no match, the random index chosen first is kept.
     */
    private void pickNextSource() {
        List<SettingInfo> list = Db.instance.settingDao().findByTypes(Arrays.asList(2));
        if (list.size() < 2)
            return;

        int selected = -1;

        if (list != null) {
            selected = new Random().nextInt(list.size());

            String currentSelected = PrefStore.getSourceUrl(context);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSourceUrl().equals(currentSelected)) {
                    // after the last entry, wrap around to the first
                    selected = i + 1 < list.size() ? i + 1 : 0;
                    break;
                }
            }
        }

        if (selected != -1) {
            String selectedUrl = list.get(selected).getSourceUrl();
            PrefStore.setSourceUrl(selectedUrl, context);
        }
    }

    /**
     * Rebuilds from identity each time so earlier scale, rotation and pan do not accumulate. The
     * wider-than-surface case scales X by contentRatio / surfaceRatio and pans along X; otherwise
     * Y is scaled and panned. Example: content 1920x1080 (1.778) on a 1080x1920 surface (0.5625)
     * scales X by about 3.16, so only part of the width shows.
     */
    private void updateTransform() {
        for (int i = 0; i < transformMatrix.length; ++i) {
            transformMatrix[i] = 0;
        }

        transformMatrix[15] = 1;
        transformMatrix[10] = 1;
        transformMatrix[5] = 1;
        transformMatrix[0] = 1;

        float ratioContent = (float) contentWidth / (float) contentHeight;
        float ratioSurface = (float) surfaceWidth / (float) surfaceHeight;

        Logger5.debug(logTag, SdkDecTool.decode("") + contentWidth + SdkDecTool.decode("") + contentHeight + SdkDecTool.decode("") + ratioContent + SdkDecTool.decode("") + surfaceWidth + SdkDecTool.decode("") + surfaceHeight + SdkDecTool.decode("") + ratioSurface);

        if (ratioContent >= ratioSurface) {
            Logger5.debug(logTag, SdkDecTool.decode(""));
            Matrix.scaleM(transformMatrix, 0, (float) contentWidth / (float) contentHeight / ((float) surfaceWidth / (float) surfaceHeight), 1, 1);

            // Rotation is skipped for multiples of 360, which would leave the matrix unchanged
            // anyway.
            if (rotationDegrees % 360 != 0) {
                Matrix.rotateM(transformMatrix, 0, -rotationDegrees, 0, 0, 1);
            }

            Matrix.translateM(transformMatrix, 0, panX, 0, 0);
        }
        else {
            Logger5.debug(logTag, SdkDecTool.decode(""));
            Matrix.scaleM(transformMatrix, 0, 1, (float) surfaceWidth / (float) surfaceHeight / ((float) contentWidth / (float) contentHeight), 1);

            if (rotationDegrees % 360 != 0) {
                Matrix.rotateM(transformMatrix, 0, -rotationDegrees, 0, 0, 1);
            }

            Matrix.translateM(transformMatrix, 0, 0, panY, 0);
        }

        // A 180 degree turn about the X axis flips Y, mirroring the image vertically.
        Matrix.rotateM(transformMatrix, 0, 180, 1, 0, 0);
    }

    /**
     * Releasing the previous texture and zeroing both counters keeps counts from the old texture
     * from triggering updateTexImage on the new one; the buffer is sized to the content
     * dimensions.
     */
    private void createSurfaceTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        frameAvailableCount = 0;
        frameRendered = 0;

        surfaceTexture = new SurfaceTexture(1);
        surfaceTexture.setDefaultBufferSize(contentWidth, contentHeight);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                frameAvailableCount++;
            }
        });
    }

    @Override
    public void onViewSizeChanged(int width, int height, int rotation) {
        Logger5.debug(logTag, SdkDecTool.decode(""));

        if (rotation % 180 != 0) {
            int t = width;
            width  = height;
            height = t;
        }

        if (contentWidth != width || contentHeight != height || rotationDegrees != rotation) {
            contentWidth = width;
            contentHeight = height;
            rotationDegrees = rotation;

            Logger5.debug(logTag, String.format(Locale.US, SdkDecTool.decode(""), contentWidth, contentHeight));
            Logger5.debug(logTag, String.format(Locale.US, SdkDecTool.decode(""), rotationDegrees));

            // maxPanX = (1 - surfaceRatio / contentRatio) / 2: for a 1080x1920 surface and
            // 1920x1080 content, (1 - 0.5625 / 1.778) / 2 is about 0.342.
            maxPanX = (1 - (float) surfaceWidth / (float) surfaceHeight / ((float) contentWidth / (float) contentHeight)) / 2;
            maxPanY = (1 - (float) surfaceHeight / (float) surfaceWidth / ((float) contentHeight / (float) contentWidth)) / 2;

            updateTransform();
        }
    }

    /**
     * The background thread keeps the database query in pickNextSource off the touch-delivery
     * thread.
     */
    private void onDoubleTap() {
        if (PrefsStore.isVibrateEnabled(context)) {
            ThreadUtils3.runOnBackground(() -> {
                pickNextSource();
            });
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        SdkDecTool.decode("");
        String bl = SdkDecTool.decode("") + event.getAction();

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if (touchOverlay != null && PrefsStore.isPushEnabled(context)) {
            touchOverlay.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down the overlay claims resets the count and returns before recording time or
            // position, so it cannot start a double tap.
            if (touchOverlay != null && PrefsStore.isPushEnabled(context) && touchOverlay.consumesTouch(event)) {
                tapCount = 0;
                return;
            }

            // A down more than 1000 ms after the previous one starts a fresh sequence.
            if (System.currentTimeMillis() - lastTouchTime > 1000) {
                tapCount = 0;
            }

            lastTouchTime = System.currentTimeMillis();

            SdkDecTool.decode("");
            String t1 = SdkDecTool.decode("") + lastTouchTime;

            touchDownX = x;
            touchDownY = y;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving past the slop zeroes lastTouchTime, so the following up measures a duration
            // far above 1000 ms and is not counted as a tap.
            if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                lastTouchTime = 0;
                String bl2 = SdkDecTool.decode("");
                String t2 = SdkDecTool.decode("");

                tapCount = 0;
                touchDownX = x;
                touchDownY = y;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            long duration = System.currentTimeMillis() - lastTouchTime;
            SdkDecTool.decode("");
            String dur = SdkDecTool.decode("") + duration;
            if (duration < 1000) {
                tapCount++;

                if (tapCount == 2) {
                    onDoubleTap();

                    // Zeroing lastTouchTime after firing means a third quick tap starts a new
                    // sequence instead of firing again.
                    lastTouchTime = 0;
                    String bl2 = SdkDecTool.decode("");
                    String t3 = SdkDecTool.decode("");

                    tapCount = 0;
                }
            }

            touchDownX = 0;
            touchDownY = 0;
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            tapCount = 0;

            lastTouchTime = 0;
            String bl2 = SdkDecTool.decode("");
            String t4 = SdkDecTool.decode("");

            touchDownX = 0;
            touchDownY = 0;
        }
    }

    @Override
    public void onContentSizeChanged(int width, final int height) {
        Logger5.debug(logTag, SdkDecTool.decode(""));

        if (surfaceWidth != width || surfaceHeight != height) {
            surfaceWidth = width;
            surfaceHeight = height;

            Logger5.debug(logTag, String.format(Locale.US, SdkDecTool.decode(""), surfaceWidth, surfaceHeight));

            maxPanX = (1 - (float) surfaceWidth / (float) surfaceHeight / ((float) contentWidth / (float) contentHeight)) / 2;
            maxPanY = (1 - (float) surfaceHeight / (float) surfaceWidth / ((float) contentHeight / (float) contentWidth)) / 2;

            updateTransform();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture == null) {
            return;
        }

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (frameRendered < frameAvailableCount) {
            surfaceTexture.updateTexImage();
            ++frameRendered;
        }

        frameFilter.setTransform(transformMatrix);

        // Each stage returns a texture id that becomes the next stage's input: filter, then
        // overlay if enabled, then drawer.
        int texture = frameFilter.draw(textures[0]);
        // The overlay is created lazily here, covering the case where these conditions became true
        // after onSurfaceCreated.
        if (!paused && PrefsStore.isPushEnabled(context) && !Build.BRAND.equalsIgnoreCase(SdkDecTool.decode("")) && !SettingsStore.isFeatureEnabled()) {
            if (touchOverlay == null) {
                initOverlay();
            }

            texture = touchOverlay.draw(texture);
        }

        frameDrawer.draw(texture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glGenTextures(textures.length, textures, 0);

        frameFilter = new FrameFilter(context);
        frameDrawer = new FrameDrawer(context);

        frameFilter.init(surfaceWidth, surfaceHeight, bufferFlags, density);
        frameDrawer.init(surfaceWidth, surfaceHeight, bufferFlags, density);

        if (!paused && PrefsStore.isPushEnabled(context) && !Build.BRAND.equalsIgnoreCase(SdkDecTool.decode("")) && !SettingsStore.isFeatureEnabled()) {
            initOverlay();
        }
    }

    /**
     * Releases only the filter and drawer; the SurfaceTexture and overlay are left as they are.
     */
    public void release() {
        if (frameFilter != null) {
            frameFilter.release();
        }

        if (frameDrawer != null) {
            frameDrawer.release();
        }
    }

    @Override
    public void onSurfaceReady(@NonNull BasePlayer player) {
        createSurfaceTexture();
        player.setSurface(new Surface(surfaceTexture));
    }

    /**
     * Empty callback; calling it changes no state.
     */
    public void setActive(boolean active) {
        // do nothing
    }

    public void setVisible(boolean visible) {
        // do nothing
    }

    public void onMessage(float progress, String message) {
        // do nothing
    }

    public void onFinished() {
        // do nothing
    }

    @Override
    public void setPan(float x, float y) {
        Logger5.debug(logTag, SdkDecTool.decode(""));

        if (x > maxPanX) x = maxPanX;
        if (x < -maxPanX) x = -maxPanX;

        if (y > maxPanY) y = maxPanY;
        if (y < -maxPanY) y = -maxPanY;

        if (panX != x || panY != y) {
            panX = x;
            panY = y;

            Logger5.debug(logTag, String.format(Locale.US, SdkDecTool.decode(""), panX, panY));

            updateTransform();
        }
    }

}
