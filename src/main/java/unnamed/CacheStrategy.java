/*
 * Names the disk cache strategies used when images load; both currently resolve to Glide's
 * AUTOMATIC.
 */
package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Disk cache strategies the pages ask for. */
public final class CacheStrategy {

    private CacheStrategy() {
    }

    /**
     * Same value as automatic().
     */
    public static DiskCacheStrategy defaultStrategy() {
        return DiskCacheStrategy.AUTOMATIC;
    }

    public static DiskCacheStrategy automatic() {
        return DiskCacheStrategy.AUTOMATIC;
    }
}
