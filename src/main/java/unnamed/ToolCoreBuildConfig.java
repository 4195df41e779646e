/*
 * Holds compile-time build constants for the tool core module's release build, version 3.1.4 (code
 * 314), with debugging off.
 */
package unnamed;

public final class ToolCoreBuildConfig {
    public static final int VERSION_CODE = 314;

    public static final String PACKAGE_NAME = "com.blizzard.tool.core";

    public static final String VERSION_NAME = "3.1.4";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

}
