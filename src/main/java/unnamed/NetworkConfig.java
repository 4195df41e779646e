/*
 * Compile-time constants for the network library build: package name, release build type with
 * debug off, version 3.2.3, code 323.
 */
package unnamed;

/**
 * Network Config
 */
public final class NetworkConfig {
    public static final String PACKAGE_NAME = "com.blizzard.tool.network";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.2.3";
    public static final int VERSION_CODE = 323;
}
