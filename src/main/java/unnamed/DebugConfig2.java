/*
 * Three queries that all return BuildConfig.DEBUG, so within one build they always agree.
 */
package unnamed;

/**
 * The app's debug switches, from the build's BuildConfig.
 */
public final class DebugConfig2 {
    private DebugConfig2() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean getEnableDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean isTestEnvironment() {
        return BuildConfig.DEBUG;
    }
}
