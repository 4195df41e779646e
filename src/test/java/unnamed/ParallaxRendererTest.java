/*
 * Tests the 4D parallax parts under Robolectric. ScreenRenderer's transform is read from private
 * fields through field() and checked for fill scaling and a clamped pan. VideoPlayer's state
 * changes are driven by idling its worker looper and the main looper. AccelerometerListener turns
 * gravity into a bounded offset, and Lazy4dWallpaperView registers for tilt only when a sensor
 * exists. All tests share one SensorManager, which starts with no accelerometer; withAccelerometer
 * adds one to its shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.wk.wallpaper.realpage.wallpaper4d.view.Lazy4dWallpaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

/** The 4D parallax renderer: GL chain, transform and pan, and the tilt that moves it. */
@RunWith(RobolectricTestRunner.class)
public class ParallaxRendererTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) throws Exception {
        Class<?> type = target.getClass();
        while (java.util.Arrays.stream(type.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) {
            type = type.getSuperclass();
        }
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    private ShadowSensorManager withAccelerometer() {
        ShadowSensorManager shadow = shadowOf(sensorManager);
        // After this, getDefaultSensor(TYPE_ACCELEROMETER) returns the added sensor and
        // SensorSupport reports it.
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return shadow;
    }

    /** A landscape video on a portrait screen: scaled to fill the height, moved sideways by the pan. */
    @Test
    public void drawsTheVideoThroughTheGlChainMovedByThePan() throws Exception {
        ScreenRenderer renderer = new ScreenRenderer(context);
        // Paused, so the test draws one frame on demand and no playback runs.
        renderer.setPaused(true);
        renderer.onContentSizeChanged(1080, 1920);
        renderer.onViewSizeChanged(1920, 1080, 0);
        // Both sizes are given before the surface exists, so the first frame is drawn with the
        // right aspect ratios.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceReady(new VideoPlayer());

        // 1920/1080 ≈ 1.7778 over 1080/1920 = 0.5625 gives a scale of about 3.1605. maxPan = (1 −
        // 0.5625/1.7778)/2 ≈ (1 − 0.3164)/2 ≈ 0.3418.
        float scale = (1920f / 1080f) / (1080f / 1920f);
        float maxPan = (1 - (1080f / 1920f) / (1920f / 1080f)) / 2;
        renderer.setPan(0.1f, 0f);
        renderer.onDrawFrame(null);

        FrameFilter filter = field(renderer, "frameFilter");
        // A column-major 4×4 matrix: [0] scales x, [5] scales y and [12] moves x.
        float[] drawn = field(filter, "transform");
        assertEquals(scale, drawn[0], 1e-4f);
        // The y axis is filled exactly and flipped, hence −1.
        assertEquals(-1f, drawn[5], 1e-4f);
        // A pan of 0.1 moves x by 3.1605 × 0.1 ≈ 0.316.
        assertEquals(scale * 0.1f, drawn[12], 1e-4f);
        ShaderProgram program = field(filter, "program");
        // A non-zero id means the shader program was compiled and linked in onSurfaceCreated.
        assertNotEquals(0, program.getProgramId());

        // the pan stops where the video's edge would come on screen
        renderer.setPan(1f, 0f);
        // No new frame is drawn here: setPan rewrites the same transform array. A pan of 1 stops
        // at 3.1605 × 0.3418 ≈ 1.080.
        assertEquals(scale * maxPan, drawn[12], 1e-4f);
        renderer.setPan(-1f, 0f);
        assertEquals(-scale * maxPan, drawn[12], 1e-4f);
    }

    /** A portrait video on a landscape screen: scaled to fill the width, not stretched to the height. */
    @Test
    public void aPortraitVideoOnALandscapeScreenKeepsItsShape() throws Exception {
        ScreenRenderer renderer = new ScreenRenderer(context);
        renderer.setPaused(true);
        renderer.onContentSizeChanged(1920, 1080);
        renderer.onViewSizeChanged(1080, 1920, 0);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceReady(new VideoPlayer());
        renderer.onDrawFrame(null);

        float[] drawn = field(field(renderer, "frameFilter"), "transform");
        // Here the video fills the width at scale 1. The height gets the full ratio of about
        // 3.1605, flipped, rather than −1.
        assertEquals(1f, drawn[0], 1e-4f);
        assertEquals(-(1920f / 1080f) / (1080f / 1920f), drawn[5], 1e-4f);
    }

    /** A stopped video stays stopped on play: it has to be prepared again first. */
    @Test
    public void playAfterStopDoesNotStartTheStoppedVideo() throws Exception {
        // Every source reports a duration of 5000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoPlayer player = new VideoPlayer();
        MediaPlayer media = field(player, "mediaPlayer");
        // Calls made in the wrong state act as on a device, moving to an error state, instead of
        // throwing in the test.
        shadowOf(media).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        Looper worker = ((HandlerThread) field(player, "handlerThread")).getLooper();
        player.setDataSource("file:///video.mp4");
        player.prepare();
        // The prepare work and what it posts pass between the worker and the main looper, so both
        // are idled in turn until playback is running.
        shadowOf(worker).idle();
        ShadowLooper.idleMainLooper();
        shadowOf(worker).idle();
        assertTrue(player.isPlaying2());

        // start3 leaves the player stopped; play is then queued on the worker.
        player.start3();
        player.play();
        shadowOf(worker).idle();
        // A stopped MediaPlayer must be prepared again before it can start, so the shadow stays
        // STOPPED.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(media).getState());
    }

    /** A released player ends its worker thread. */
    @Test
    public void releaseEndsThePlayersThread() throws Exception {
        VideoPlayer player = new VideoPlayer();
        HandlerThread worker = field(player, "handlerThread");
        player.release2();
        // Waits at most 5 s, then checks that release2 ended the thread.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    /** Gravity's share along x and y, signed so the content slides toward the lowered edge. */
    @Test
    public void tiltMapsToAnOffsetLimitedToOne() {
        ShadowSensorManager shadow = withAccelerometer();
        AccelerometerListener listener = new AccelerometerListener(sensorManager, context);
        float[] got = new float[2];
        listener.register((x, y) -> {
            got[0] = x;
            got[1] = y;
        });
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        float g = SensorManager.GRAVITY_EARTH;
        // The reading is x = −0.5g, y = 0.25g; the offset is each component negated and divided by
        // g, giving (0.5, −0.25).
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{-0.5f * g, 0.25f * g, 0.8f * g}).build());
        assertEquals(0.5f, got[0], 1e-5f);
        assertEquals(-0.25f, got[1], 1e-5f);

        // a shaking device reads more than g: the offset stays within -1..1
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{3 * g, -2 * g, 0}).build());
        // 3g maps to −3 and is clamped to −1; −2g maps to 2 and is clamped to 1. The delta is 0
        // because the clamp is exact.
        assertEquals(-1f, got[0], 0f);
        assertEquals(1f, got[1], 0f);

        listener.unregister();
        // unregister takes the listener off the sensor manager, which is left with none.
        assertTrue(shadow.getListeners().isEmpty());
    }

    /** The 4D page listens to tilt only where the device has an accelerometer. */
    @Test
    public void theWallpaperListensToTiltOnlyWithAnAccelerometer() {
        // No sensor has been added yet in this test, so the first view runs without one.
        assertFalse(new SensorSupport(sensorManager).isAccelerometerSupported());
        Lazy4dWallpaperView without = new Lazy4dWallpaperView(context);
        without.startWallpaper();
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
        without.stopWallpaper();

        ShadowSensorManager shadow = withAccelerometer();
        Lazy4dWallpaperView with = new Lazy4dWallpaperView(context);
        with.startWallpaper();
        // Exactly one listener: the tilt registration made by startWallpaper.
        assertEquals(1, shadow.getListeners().size());
        with.stopWallpaper();
        assertTrue(shadow.getListeners().isEmpty());
    }
}
