/*
 * Holds fixed build constants: build type, flavor, two identical library package names (one
 * deprecated), major version 3 and a disabled debug flag.
 */
package unnamed;

public final class BuildInfo2 {
    public static final String buildType = "release";
    public static final String flavor = "unspecified";
    @Deprecated
    public static final String legacyPackage = "com.chad.library";
    public static final String libraryPackage = "com.chad.library";
    public static final String emptyText = "";
    public static final int majorVersion = 3;
    public static final boolean debugEnabled = false;
}
