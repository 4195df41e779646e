/*
 * Builds a Glide disk LRU cache in a directory resolved only when build runs, through a
 * DirectoryGetter; the path constructors wrap a path, or a base plus a child, in such a getter.
 */
package unnamed;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

public class FileDiskCacheFactory implements DiskCache.Factory {

    /**
     * Size limit passed to DiskLruCacheWrapper.create, which Glide treats as bytes.
     */
    private final long maxSize;
    private final DirectoryGetter directoryGetter;

    public interface DirectoryGetter {
        File getDirectory();
    }

    public FileDiskCacheFactory(String directory, long maxSize) {
        this(new DirectoryGetter() {

            @Override
            public File getDirectory() {
                return new File(directory);
            }

        }, maxSize);
    }

    @Override
    public DiskCache build() {
        File cacheDir = directoryGetter.getDirectory();
        if (cacheDir == null) return null;

        // mkdirs returns false for a directory that already exists, so the exists and isDirectory
        // check accepts it. A null directory, a file at the path or a failed creation yields null
        // instead of a cache.
        if (cacheDir.mkdirs() || (cacheDir.exists() && cacheDir.isDirectory())) {
            return DiskLruCacheWrapper.create(cacheDir, maxSize);
        }
        return null;
    }

    public FileDiskCacheFactory(String base, String subDir, long maxSize) {
        this(new DirectoryGetter() {

            @Override
            public File getDirectory() {
                return new File(base, subDir);
            }

        }, maxSize);
    }

    public FileDiskCacheFactory(DirectoryGetter directoryGetter, long maxSize) {
        this.maxSize = maxSize;
        this.directoryGetter = directoryGetter;
    }
}
