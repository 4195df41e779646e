/*
 * Stores one static flag that setDebugMode overwrites, so the last call wins.
 */
package unnamed;

/** The statistics SDK's debug mode: AppConfig.Builder.build sets it from the config's debug flag. */
public final class SdkConfig {
    private static boolean debugMode;

    private SdkConfig() {
    }

    public static void setDebugMode(boolean value) {
        debugMode = value;
    }
}
