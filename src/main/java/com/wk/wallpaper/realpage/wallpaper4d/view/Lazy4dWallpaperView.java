package com.wk.wallpaper.realpage.wallpaper4d.view;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.AccelerometerListener;
import unnamed.SensorSupport;

/**
 * One page of the 4D wallpaper preview: the wallpaper's video drawn by the GL renderer, its layers
 * moved by the device's tilt.
 */
public class Lazy4dWallpaperView extends FrameLayout {

    private final SensorManager sensorManager;
    private final boolean tiltSupported;
    private AccelerometerListener tiltListener;
    private boolean started;

    public Lazy4dWallpaperView(@NonNull Context context) {
        this(context, null);
    }

    public Lazy4dWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        tiltSupported = new SensorSupport(sensorManager).isAccelerometerSupported();
    }

    /** Starts the wallpaper: the tilt listener (where the device has the sensor). */
    public void startWallpaper() {
        if (started) {
            return;
        }
        started = true;
        if (tiltSupported) {
            tiltListener = new AccelerometerListener(sensorManager, getContext());
            tiltListener.register();
        }
    }

    public void stopWallpaper() {
        started = false;
        if (tiltListener != null) {
            tiltListener.unregister();
            tiltListener = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWallpaper();
        super.onDetachedFromWindow();
    }
}
