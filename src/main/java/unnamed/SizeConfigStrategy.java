/*
 * Pools bitmaps by byte size and config so a request can reuse any stored bitmap of a compatible
 * config that is at least as large, but at most eight times larger. put stores the bitmap in
 * groupedMap under a pooled Key and increments a per-config count in sortedSizes. get searches
 * those sorted counts for the smallest usable size, takes a bitmap from groupedMap and decrements
 * the count. The counts must mirror groupedMap exactly, because decrementSize throws when they
 * drift.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

@RequiresApi(19)
public class SizeConfigStrategy implements BitmapPoolStrategy {
  private static final Bitmap.Config[] ALPHA_8_CONFIGS = {Bitmap.Config.ALPHA_8};
  private static final Bitmap.Config[] ARGB_4444_CONFIGS = {Bitmap.Config.ARGB_4444};
  private static final Bitmap.Config[] ARGB_8888_AND_F16_CONFIGS;
  private static final Bitmap.Config[] ARGB_8888_CONFIGS;
  /**
   * Caps reuse at eight times the requested bytes. For a 40000-byte request the largest acceptable
   * entry is 320000.
   */
  private static final int MAX_SIZE_MULTIPLIER = 8;
  private static final Bitmap.Config[] RGB_565_CONFIGS = {Bitmap.Config.RGB_565};

  static {
    // ARGB_8888 requests may also reuse config-less bitmaps and, from API 26, RGBA_F16 ones
    Bitmap.Config[] configs = {Bitmap.Config.ARGB_8888, null};
    // On API 26 and above the array grows to three entries, so the search order is ARGB_8888,
    // null, then RGBA_F16.
    if (Build.VERSION.SDK_INT >= 26) {
      configs = Arrays.copyOf(configs, 3);
      configs[configs.length - 1] = Bitmap.Config.RGBA_F16;
    }
    ARGB_8888_CONFIGS = configs;
    // Both names refer to the same array, so an RGBA_F16 request searches ARGB_8888 first.
    ARGB_8888_AND_F16_CONFIGS = ARGB_8888_CONFIGS;
  }

  /**
   * Keys are recycled through this pool so lookups do not allocate a new Key each time.
   */
  private final KeyPool keyPool = new KeyPool();
  private final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();
  /**
   * One sorted map per config, from byte size to the number of stored bitmaps of that size.
   */
  private final Map<Bitmap.Config, NavigableMap<Integer, Integer>> sortedSizes = new HashMap<>();

  @VisibleForTesting
  public static class KeyPool extends BaseKeyPool<Key> {
    @Override
    public Key create() {
      return new Key(this);
    }

    /**
     * Reuses a pooled Key and overwrites both fields, so a recycled key never carries an old size
     * or config.
     */
    public Key get(int size, Bitmap.Config config) {
      Key result = get();
      result.init(size, config);
      return result;
    }
  }

  @VisibleForTesting
  public static final class Key implements Poolable {
    public int size;
    private final KeyPool pool;
    private Bitmap.Config config;

    public Key(KeyPool pool) {
      this.pool = pool;
    }

    @VisibleForTesting
    public Key(KeyPool pool, int size, Bitmap.Config config) {
      this(pool);
      init(size, config);
    }

    /**
     * Two keys match when sizes are equal and configs are equal or both null. hashCode uses the
     * same two fields so groupedMap lookups agree with equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o instanceof Key) {
        Key other = (Key) o;
        return size == other.size && Util.bothNullOrEqual(config, other.config);
      }
      return false;
    }

    @Override
    public int hashCode() {
      int result = size;
      result = 31 * result + (config != null ? config.hashCode() : 0);
      return result;
    }

    public void init(int size, Bitmap.Config config) {
      this.size = size;
      this.config = config;
    }

    @Override
    public void offer() {
      pool.offer(this);
    }

    @Override
    public String toString() {
      return toKeyString(size, config);
    }
  }

  /**
   * Starts from an exact key and takes, in getPossibleConfigs order, the first config with a
   * stored size within the cap. If no config qualifies, the exact key is returned and the map
   * lookup may find nothing.
   */
  private Key findEntry(int size, Bitmap.Config config) {
    Key result = keyPool.get(size, config);

    for (Bitmap.Config possibleConfig : getPossibleConfigs(config)) {
      Integer possibleSize = getSizesForConfig(possibleConfig).ceilingKey(size);
      // ceilingKey gives the smallest stored size not below the request. For a 40000 request with
      // {50000, 400000} stored it picks 50000; with only 400000 it skips to the next config.
      if (possibleSize != null && possibleSize <= size * MAX_SIZE_MULTIPLIER) {
        // The exact key is swapped for a new one only when size or config differs. Configs are
        // compared null-aware.
        if (possibleSize != size
            || (possibleConfig == null ? config != null : !possibleConfig.equals(config))) {
          keyPool.offer(result);
          result = keyPool.get(possibleSize, possibleConfig);
        }
        // The search stops at the first qualifying config even when a later one holds a closer
        // size.
        break;
      }
    }

    return result;
  }

  @Override
  public void put(Bitmap bitmap) {
    int size = Util.getBitmapByteSize(bitmap);
    // The key size is the bitmap's current byte size. removeLast recomputes this value, so both
    // must match for decrementSize to find the count.
    Key key = keyPool.get(size, bitmap.getConfig());

    groupedMap.put(key, bitmap);
    NavigableMap<Integer, Integer> sizes = getSizesForConfig(bitmap.getConfig());
    Integer current = sizes.get(key.size);
    // The count starts at 1 for a new size, otherwise it is incremented.
    sizes.put(key.size, current == null ? 1 : current + 1);
  }

  @Override
  public String describeSize(int width, int height, Bitmap.Config config) {
    int size = Util.getBitmapByteSize(width, height, config);
    return toKeyString(size, config);
  }

  @Nullable
  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    int size = Util.getBitmapByteSize(width, height, config);
    Key bestKey = findEntry(size, config);

    // groupedMap returns null when no bitmap exists for the key. In that case the counts are left
    // untouched.
    Bitmap result = groupedMap.get(bestKey);
    if (result != null) {
      // The count is decremented before reconfigure, because it is filed under the bitmap's config
      // as stored, which reconfigure may change.
      decrementSize(bestKey.size, result);
      result.reconfigure(width, height, config);
    }
    return result;
  }

  @Override
  @Nullable
  public Bitmap removeLast() {
    // The entry that is removed depends on groupedMap's ordering. The count for its size and
    // config is decreased to match.
    Bitmap removed = groupedMap.removeLast();
    if (removed != null) {
      int removedSize = Util.getBitmapByteSize(removed);
      decrementSize(removedSize, removed);
    }
    return removed;
  }

  /**
   * Drops the size entry when its count reaches zero, so ceilingKey never offers a size with
   * nothing behind it.
   */
  private void decrementSize(Integer size, Bitmap removed) {
    NavigableMap<Integer, Integer> sizes = getSizesForConfig(removed.getConfig());
    Integer current = sizes.get(size);
    // A missing count means sortedSizes and groupedMap have diverged. The exception message
    // includes the bitmap and the whole strategy state.
    if (current == null) {
      throw new NullPointerException(
          "Tried to decrement empty size"
              + ", size: "
              + size
              + ", removed: "
              + describe(removed)
              + ", this: "
              + this);
    }

    if (current == 1) {
      sizes.remove(size);
    } else {
      sizes.put(size, current - 1);
    }
  }

  @Override
  public String describe(Bitmap bitmap) {
    int bitmapSize = Util.getBitmapByteSize(bitmap);
    return toKeyString(bitmapSize, bitmap.getConfig());
  }

  @Override
  public int getSize(Bitmap bitmap) {
    return Util.getBitmapByteSize(bitmap);
  }

  /**
   * Creates and stores an empty TreeMap on first use of a config. A null config gets its own
   * entry, since HashMap accepts null keys.
   */
  private NavigableMap<Integer, Integer> getSizesForConfig(Bitmap.Config config) {
    NavigableMap<Integer, Integer> sizes = sortedSizes.get(config);
    if (sizes == null) {
      sizes = new TreeMap<>();
      sortedSizes.put(config, sizes);
    }
    return sizes;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SizeConfigStrategy{")
        .append("groupedMap=")
        .append(groupedMap)
        .append(", sortedSizes=(");
    for (Map.Entry<Bitmap.Config, NavigableMap<Integer, Integer>> entry : sortedSizes.entrySet()) {
      sb.append(entry.getKey()).append('[').append(entry.getValue()).append("], ");
    }
    // Removes the trailing ", " left by the last entry. The map is checked first so an empty one
    // is not trimmed.
    if (!sortedSizes.isEmpty()) {
      sb.replace(sb.length() - 2, sb.length(), "");
    }
    return sb.append(")}").toString();
  }

  /**
   * Returns a readable string for the given size and {@link android.graphics.Bitmap.Config}.
   */
  public static String toKeyString(int size, Bitmap.Config config) {
    return "[" + (size) + "](" + config + ")";
  }

  /**
   * RGBA_F16 is checked before the switch and gets the shared ARGB_8888 search array. The listed
   * configs map to their fixed arrays.
   */
  private static Bitmap.Config[] getPossibleConfigs(Bitmap.Config requested) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && Bitmap.Config.RGBA_F16.equals(requested)) {
      return ARGB_8888_AND_F16_CONFIGS;
    }

    switch (requested) {
      case ALPHA_8:
        return ALPHA_8_CONFIGS;
      case RGB_565:
        return RGB_565_CONFIGS;
      case ARGB_8888:
        return ARGB_8888_CONFIGS;
      case ARGB_4444:
        return ARGB_4444_CONFIGS;
    }

    // Any other config is searched only for itself.
    return new Bitmap.Config[] {requested};
  }
}
