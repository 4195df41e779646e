/*
 * Spreads a byte budget over weighted bitmap shapes and hands the per-shape counts to a
 * PreFillTask posted to the main looper. The budget is the free room in the memory cache plus the
 * full max size of the bitmap pool. Each item gets a share in proportion to its weight, and that
 * share is divided by the item's single-bitmap size to give a count.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.DecodeFormat;

import java.util.HashMap;
import java.util.Map;

public final class BitmapPreFiller {
  private final MemoryCache pool;
  private final BitmapPool strategy;
  private final DecodeFormat decodeFormat;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Last task posted by preFill, kept so the next call can cancel it before posting a new one.
   */
  private PreFillTask currentRequest;

  public BitmapPreFiller(
          MemoryCache pool, BitmapPool strategy, DecodeFormat decodeFormat) {
    this.pool = pool;
    this.strategy = strategy;
    this.decodeFormat = decodeFormat;
  }

  @VisibleForTesting
  public WeightedRoundRobin getAllocation(WeightedItem... weightedItems) {
    // Example: cache max 100 and current 40, plus a pool max of 60, gives 120 bytes; weights 1 and
    // 3 total 4, so each weight is worth 30 bytes and the weight-3 item gets 90.
    long targetSize =
            pool.getMaxSize() - pool.getCurrentSize() + strategy.getMaxSize();

    int totalWeight = 0;
    for (WeightedItem weightedItem : weightedItems) {
      totalWeight += weightedItem.getWeight();
    }

    float bytesPerWeight = targetSize / (float) totalWeight;

    Map<WeightedItem, Integer> bitmapsPerItem =
            new HashMap<>();
    for (WeightedItem weightedItem : weightedItems) {
      int bytesPerItem = Math.round(bytesPerWeight * weightedItem.getWeight());
      // Integer division drops the remainder, so 90 bytes at 20 bytes per bitmap gives 4 bitmaps.
      int bitmapsForItem = bytesPerItem / getSizeInBytes(weightedItem);
      bitmapsPerItem.put(weightedItem, bitmapsForItem);
    }

    return new WeightedRoundRobin(bitmapsPerItem);
  }

  private static int getSizeInBytes(WeightedItem weightedItem) {
    return BitmapUtils.getBitmapSize(
            weightedItem.getWidth(), weightedItem.getHeight(), weightedItem.getBytesPerPixel());
  }

  public void preFill(WeightedItem.Builder... requestedItems) {
    if (currentRequest != null) {
      currentRequest.cancel();
    }

    WeightedItem[] weightedItems = new WeightedItem[requestedItems.length];
    for (int i = 0; i < requestedItems.length; i++) {
      WeightedItem.Builder builder = requestedItems[i];
      // Only builders with no config take a default: ARGB_8888 when the decode format prefers it,
      // RGB_565 for any other format.
      if (builder.getConfig() == null) {
        Bitmap.Config config =
                decodeFormat == DecodeFormat.PREFER_ARGB_8888
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        builder.setConfig(config);
      }
      weightedItems[i] = builder.build();
    }

    WeightedRoundRobin allotment = getAllocation(weightedItems);
    currentRequest = new PreFillTask(strategy, pool, allotment);
    mainHandler.post(currentRequest);
  }
}
