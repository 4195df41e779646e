/*
 * Compile-time build settings: debug off, release build type, and the package name.
 */
package unnamed;

public final class BuildConfig3 {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.example.wallpaper";
    public static final String BUILD_TYPE = "release";
}
