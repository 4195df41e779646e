/*
 * Supplies a disk-cache directory under the app's external cache dir, named
 * "image_manager_disk_cache" unless given; the superclass calls the getter.
 */
package unnamed;

import android.content.Context;

import java.io.File;

@Deprecated
public final class ExternalCacheDiskCache extends FileDiskCacheFactory {
  public ExternalCacheDiskCache(Context context) {
    // The default size, 262144000, equals 250 × 1024 × 1024.
    this(
        context, "image_manager_disk_cache", 262144000);
  }

  public ExternalCacheDiskCache(Context context, int diskCacheSize) {
    this(context, "image_manager_disk_cache", diskCacheSize);
  }

  public ExternalCacheDiskCache(
      final Context context, final String diskCacheName, int diskCacheSize) {
    super(
        new DirectoryGetter() {
          @Override
          public File getDirectory() {
            File appCacheDir = context.getExternalCacheDir();
            // getExternalCacheDir can return null, for example when external storage is
            // unavailable, and this getter then returns null too.
            if (appCacheDir == null) {
              return null;
            }

            if (diskCacheName != null) {
              return new File(appCacheDir, diskCacheName);
            }

            return appCacheDir;
          }
        },
        diskCacheSize);
  }
}
