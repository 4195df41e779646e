/*
 * Holds compile-time build constants for the tool module's release build, version 3.0.3 (code
 * 303), with debugging off.
 */
package unnamed;

public final class ToolBuildConfig {
    public static final int VERSION_CODE = 303;

    public static final String PACKAGE_NAME = "com.blizzard.tool";

    public static final String VERSION_NAME = "3.0.3";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

}
