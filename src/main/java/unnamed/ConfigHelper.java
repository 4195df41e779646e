/*
 * Stores the given net mode in a static field of AppConfig2 for later readers.
 */
package unnamed;

/** Sets the app's net mode (one of ModeConstants), which AppConfig2 holds and the tool config hands on. */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    public static void setMode(int mode) {
        AppConfig2.netMode = mode;
    }
}
