/*
 * A single callback that receives a cached ad's source id, price and elapsed time.
 */
package unnamed;

/** Told of a cached ad that has waited long enough to be reported: its source, price and time cached. */
public interface AdStateListener2 {
    void onNotify(int sourceId, double price, long elapsedTime);
}
