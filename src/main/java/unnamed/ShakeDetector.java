/*
 * Reports a shake to its listener on any sensor reading where one value's magnitude passes the
 * threshold. The context is held only through a WeakReference, so the detector does not keep it
 * alive, and contextRef is null when created with a null context.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

/** Watches the gyroscope while a reward video shows and tells its listener of a shake. */
public class ShakeDetector implements SensorEventListener {
    /** Angular speed (rad/s) on any axis that counts as a shake. */
    private static final float SHAKE_SPEED = 5f;

    public WeakReference<Context> contextRef;
    public SensorManager sensorManager;
    private final AdStateListener listener;

    private ShakeDetector(Context context, AdStateListener listener) {
        this.contextRef = context == null ? null : new WeakReference<>(context);
        this.listener = listener;
    }

    public static ShakeDetector create(Context context, AdStateListener listener) {
        return new ShakeDetector(context, listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Checks every axis value in turn. For values (1, -6, 0) the second passes 5 in magnitude
        // and triggers one onShake, and the return ends the loop, so one event gives at most one
        // call.
        for (float v : event.values) {
            if (Math.abs(v) > SHAKE_SPEED) {
                // Passes the sensor type, or 0 when the event has no sensor, then the event's
                // accuracy, then 1.
                listener.onShake(event.sensor == null ? 0 : event.sensor.getType(), event.accuracy, 1);
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
