/*
 * Release build constants for the permission library: debugging off, empty suffix and flavor, -1
 * as the unset marker, and one package name under two fields.
 */
package unnamed;

public final class PermissionXBuildConfig {
  public static final String BUILD_SUFFIX = "";
  public static final int UNSET_CODE = -1;
  @Deprecated public static final String LIBRARY_PACKAGE_LEGACY = "com.permissionx.guolindev";
  public static final String LIBRARY_PACKAGE = "com.permissionx.guolindev";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
}
