/*
 * Runs once on whatever thread executes it, taking one item at a time from the shared allotment
 * until the allotment is empty or cancel is called. For each item it makes a bitmap of the item's
 * width, height and config. The bitmap is then either cached or pooled, depending on how much room
 * the memory cache has left.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Allocates the bitmaps of an allotment, in its round-robin order: into the memory cache while it
 * has room, then into the bitmap pool. Stops when cancelled.
 */
public final class PreFillTask implements Runnable {
    private final BitmapPool bitmapPool;
    private final MemoryCache memoryCache;
    private final WeightedRoundRobin allotment;
    /**
     * Volatile so that a cancel from another thread is seen at the next loop check; a bitmap
     * already being made still completes.
     */
    private volatile boolean cancelled;

    public PreFillTask(BitmapPool bitmapPool, MemoryCache memoryCache, WeightedRoundRobin allotment) {
        this.bitmapPool = bitmapPool;
        this.memoryCache = memoryCache;
        this.allotment = allotment;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        while (!cancelled && !allotment.isEmpty()) {
            WeightedItem item = allotment.next();
            Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), item.getConfig());
            int size = BitmapUtils.getBitmapSize(item.getWidth(), item.getHeight(), item.getBytesPerPixel());
            // The bitmap is made before this check either way. Example: a max of 20,000,000 and a
            // current size of 15,000,000 leave 5,000,000, so a size of 8,294,400 goes to the pool.
            if (memoryCache.getMaxSize() - memoryCache.getCurrentSize() >= size) {
                // A fresh Object key equals nothing else, so no lookup can hit this entry; it only
                // holds the bitmap inside the cache.
                memoryCache.put(new ObjectKey(new Object()), BitmapResource.obtain(bitmap, bitmapPool));
            } else {
                bitmapPool.put(bitmap);
            }
        }
    }
}
