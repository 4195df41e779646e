/*
 * Constant build settings fixed at compile time: debugging off, release build type, empty flavor
 * fields, and the package and application identifiers.
 */
package unnamed;

public final class BuildConfig5 {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String PACKAGE_NAME = "net.lucode.hackware.magicindicator";
    public static final String APPLICATION_ID = "net.lucode.hackware.magicindicator";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String FLAVOR_NAME = "";
    public static final int VERSION_CODE = -1;
}
