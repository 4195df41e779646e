/*
 * Holds one static debug flag copied from an AppState.
 */
package unnamed;

/** The ad layer's debug switch, set from the app's state when the app starts (AppInitializer). */
public final class DebugConfig {
    /**
     * Stays false until apply() runs.
     */
    private static boolean debug;

    private DebugConfig() {
    }

    public static void apply(AppState state) {
        debug = state.debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
