/*
 * A single method, so a lambda can serve; the flag carries the new state.
 */
package unnamed;

/** Told when the app comes to the foreground or goes to the background. */
public interface ProcessStateCallback {
    void onForegroundChanged(boolean foreground);
}
