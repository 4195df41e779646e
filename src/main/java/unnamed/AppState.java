/*
 * Snapshots DebugConfig2's debug flag into an immutable object; every current() call takes a fresh
 * reading.
 */
package unnamed;

/** The app's state at start that the ad layer's debug switches follow. */
public final class AppState {
    final boolean debug;

    private AppState(boolean debug) {
        this.debug = debug;
    }

    public static AppState current() {
        return new AppState(DebugConfig2.isDebug());
    }
}
