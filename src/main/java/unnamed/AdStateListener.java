/*
 * A single callback that receives the sensor, accuracy and status of a shake.
 */
package unnamed;

/** Told by ShakeDetector when the phone is shaken while an ad shows. */
public interface AdStateListener {
    void onShake(int sensor, int accuracy, int status);
}
