/*
 * Reports whether a gyroscope and an accelerometer are present, probed once in the constructor
 * from the SensorManager's sensor lists; the getters return these cached flags.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

public final class SensorSupport implements SensorCapability {

    private boolean hasGyroscope = false;
    private boolean hasAccelerometer = false;

    public SensorSupport(SensorManager sensorManager) {
        List<Sensor> gyroscopeList = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
        // One or more sensors of the type counts as present; an empty list leaves the flag false.
        if (gyroscopeList.size() > 0) {
            hasGyroscope = true;
        }
        List<Sensor> accelerometerList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerList.size() > 0) {
            hasAccelerometer = true;
        }

        String gyroscope = StringDecoder.decode("") + hasGyroscope;
        String accelerometer = StringDecoder.decode("") + hasAccelerometer;

    }

    @Override
    public boolean isAccelerometerSupported() {
        return hasAccelerometer;
    }

    @Override
    public boolean isGyroscopeSupported() {
        return hasGyroscope;
    }
}
