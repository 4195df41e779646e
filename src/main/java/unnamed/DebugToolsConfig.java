/*
 * Holds compile-time constants marking a release build with debugging switched off.
 */
package unnamed;

public final class DebugToolsConfig {
    public static final String PACKAGE_NAME = "com.xiang.yun.debugtools";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

}
