/*
 * Callback that receives an observer's integer key and its new string value.
 */
package unnamed;

/** Told when an observed value changes: the observer's key and the value it watches. */
public interface ObserverCallback {
    void onObserverChanged(int key, String value);
}
