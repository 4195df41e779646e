/*
 * Compile-time constants for a release, non-debug library build, with version code 360 and name
 * 3.6.0.
 */
package unnamed;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE = "com.blizzard.tool.utils";
  public static final int VERSION_CODE = 360;
  public static final String VERSION_NAME = "3.6.0";
}
