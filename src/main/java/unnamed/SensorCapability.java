/*
 * Two yes-or-no queries that implementers answer for the accelerometer and the gyroscope.
 */
package unnamed;

/** Which motion sensors the device has. */
public interface SensorCapability {
    boolean isAccelerometerSupported();

    boolean isGyroscopeSupported();
}
