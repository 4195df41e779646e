/*
 * Build constants marking the Glide transformations library as a release, non-debug build.
 */
package unnamed;

public final class GlideTransformsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "jp.wasabeef.glide.transformations";
  public static final String BUILD_TYPE = "release";
}
