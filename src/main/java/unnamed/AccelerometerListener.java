/*
 * Listens for accelerometer events and copies each reading into the sensorValues buffer inherited
 * from MySensorEventListener; the constructor registers the device's default accelerometer in the
 * inherited sensors list.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.wk.pixel4d.sensors.MySensorEventListener;

public class AccelerometerListener extends MySensorEventListener {

    /**
      重力加速度传感器回调
      */
    public AccelerometerListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context, TYPE.ACCELEROMETER);
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float maximumRange = event.sensor.getMaximumRange();
        switch (event.sensor.getType()) {
            case  Sensor.TYPE_ACCELEROMETER:
                {
                    // Copies exactly sensorValues.length entries, so the inherited buffer's size
                    // decides how many axes are kept.
                    System.arraycopy(event.values, 0, sensorValues, 0, sensorValues.length);
                    break;
                }
        }

    }


}
