/*
 * Compile-time constants describing a release, non-debug build of this library package.
 */
package unnamed;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.example.channel.library";
    public static final String BUILD_TYPE = "release";
}
