/*
 * A subclass adds its sensors to sensors and writes readings into sensorValues from
 * onSensorChanged. register hooks one inner listener to each sensor; after every event it calls
 * the subclass and then reports getOffset to the OffsetListener. unregister detaches that inner
 * listener from all sensors at once and drops the OffsetListener.
 */
package com.wk.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the sensors a subclass adds and keeps their last values; the 4D wallpaper reads them
 * as a tilt offset that moves its layers.
 */
public abstract class MySensorEventListener implements SensorEventListener {

    /** Told the tilt offset (see {@link #getOffset()}) after each sensor event. */
    public interface OffsetListener {
        void onOffsetChanged(float x, float y);
    }

    public enum TYPE {
        ACCELEROMETER,
        GYROSCOPE
    }

    protected final SensorManager sensorManager;
    protected final Context context;
    protected final TYPE type;
    /**
     * Filled by the subclass before register; null entries are skipped.
     */
    protected final List<Sensor> sensors = new ArrayList<>();
    /**
     * Only indices 0 and 1 feed the offset.
     */
    protected final float[] sensorValues = new float[3];

    public MySensorEventListener(SensorManager sensorManager, Context context, TYPE type) {
        this.sensorManager = sensorManager;
        this.context = context;
        this.type = type;
    }

    private OffsetListener offsetListener;

    /**
     * The inner object is registered in place of the outer one, so the offset is reported only
     * after the subclass has stored the event's values.
     */
    private final SensorEventListener dispatcher = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            MySensorEventListener.this.onSensorChanged(event);
            if (offsetListener != null) {
                float[] offset = getOffset();
                offsetListener.onOffsetChanged(offset[0], offset[1]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            MySensorEventListener.this.onAccuracyChanged(sensor, accuracy);
        }
    };

    /** Listens to the sensors; the listener is told the offset after each event. */
    public void register(OffsetListener listener) {
        offsetListener = listener;
        for (Sensor sensor : sensors) {
            if (sensor != null) {
                sensorManager.registerListener(dispatcher, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unregister() {
        // Removes the listener from every sensor before clearing offsetListener.
        sensorManager.unregisterListener(dispatcher);
        offsetListener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The tilt as an offset in -1..1 on each axis: gravity's share along the screen's x and y axes.
     * Lowering the right edge moves the content right (+x); lowering the top edge moves it up (+y).
     */
    public float[] getOffset() {
        // For example, sensorValues[0] = 4.9 gives x = -0.5. Readings beyond gravity, such as
        // while shaking, are clamped to -1 or 1.
        float x = -sensorValues[0] / SensorManager.GRAVITY_EARTH;
        float y = -sensorValues[1] / SensorManager.GRAVITY_EARTH;
        return new float[]{Math.max(-1f, Math.min(1f, x)), Math.max(-1f, Math.min(1f, y))};
    }
}
