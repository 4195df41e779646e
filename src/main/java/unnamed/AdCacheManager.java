package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pools of loaded ads that a chain may take instead of, or in place of, its own: the handlers'
 * cache (by position), the bottom pool and the high-price pool (by position type) and the preload
 * pool (by position). Each pool keeps its loaders by key, drops those gone stale or shown, and hands
 * out the best by ecpm, weight and order.
 */
public class AdCacheManager {
    /** How many ads a pool keeps for one key. */
    public static final int CAPACITY = 2;

    private static final AdCacheManager HANDLER_CACHE = new AdCacheManager();
    private static final AdCacheManager BOTTOM_POOL = new AdCacheManager();
    private static final AdCacheManager HIGH_ECPM_POOL = new AdCacheManager();
    private static final AdCacheManager PRELOAD_POOL = new AdCacheManager();

    private final Map<String, List<AdCandidate>> pools = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return HANDLER_CACHE;
    }

    public static AdCacheManager getDefaultHandlerStrategy() {
        return HANDLER_CACHE;
    }

    public static AdCacheManager getBottomInstance() {
        return BOTTOM_POOL;
    }

    public static AdCacheManager getDefaultAdStrategy() {
        return BOTTOM_POOL;
    }

    public static AdCacheManager getDefaultLoaderStrategy() {
        return HIGH_ECPM_POOL;
    }

    public static AdCacheManager getDefaultReportStrategy() {
        return PRELOAD_POOL;
    }

    // ---------------------------------------------------------------- keeping

    public synchronized void put(String key, AdLoader loader) {
        if (key == null || loader == null) {
            return;
        }
        List<AdCandidate> list = prune(key);
        for (AdCandidate candidate : list) {
            if (candidate.adId == loader) {
                return;
            }
        }
        loader.selected = false;
        list.add(new AdCandidate(loader, System.currentTimeMillis()));
        pools.put(key, list);
    }

    public synchronized void remove(String key, AdLoader loader) {
        List<AdCandidate> list = pools.get(key);
        if (list != null) {
            for (Iterator<AdCandidate> it = list.iterator(); it.hasNext(); ) {
                if (it.next().adId == loader) {
                    it.remove();
                }
            }
        }
    }

    /** The key's loaders that may still be shown and were not handed out; the others are dropped. */
    private List<AdCandidate> prune(String key) {
        List<AdCandidate> list = pools.get(key);
        if (list == null) {
            return new ArrayList<>();
        }
        for (Iterator<AdCandidate> it = list.iterator(); it.hasNext(); ) {
            AdLoader loader = it.next().adId;
            if (!loader.loadSucceeded || loader.isInvalid() || loader.selected) {
                it.remove();
            }
        }
        return list;
    }

    public synchronized int getCount(String key, boolean includeShown) {
        return prune(key).size();
    }

    public boolean isCacheFull(String key) {
        return getCount(key, false) >= CAPACITY;
    }

    /** The key's pool is full: no more loads for it. */
    public boolean isLoadBlocked(String key) {
        return isCacheFull(key);
    }

    public synchronized Set<AdCandidate> getCachedLoaders(String key, boolean valid) {
        return new LinkedHashSet<>(prune(key));
    }

    // ---------------------------------------------------------------- handing out

    /** The key's best loader other than the given one, and the next best. */
    public synchronized AdLoader[] selectLoaders(String key, AdLoader currentLoader, boolean preloaded) {
        AdLoader best = null;
        AdLoader second = null;
        for (AdCandidate candidate : prune(key)) {
            AdLoader loader = candidate.adId;
            if (loader == currentLoader) {
                continue;
            }
            if (best == null || new LoaderCandidate(loader).compareTo(new LoaderCandidate(best)) < 0) {
                second = best;
                best = loader;
            } else if (second == null || new LoaderCandidate(loader).compareTo(new LoaderCandidate(second)) < 0) {
                second = loader;
            }
        }
        return new AdLoader[]{best, second};
    }

    public AdLoader[] selectLoaders(String key, String posId, Object loadParams, AdLoader currentLoader, boolean preloaded) {
        return selectLoaders(key, currentLoader, preloaded);
    }

    /** The key's best loader other than the given one; it leaves the pool once handed out (markSelected). */
    public synchronized AdLoader selectLoader(String key, AdLoader currentLoader, boolean preloaded, boolean validOnly) {
        return selectLoaders(key, currentLoader, preloaded)[0];
    }

    private synchronized AdLoader take(String key) {
        AdLoader best = selectLoaders(key, null, false)[0];
        if (best != null) {
            remove(key, best);
        }
        return best;
    }

    public AdLoader selectByHandler(String key, String posId, Object loadParams, AdLoader currentLoader, boolean preloaded, boolean validOnly) {
        return selectLoader(key, currentLoader, preloaded, validOnly);
    }

    public AdLoader selectReport(String key, AdLoader currentLoader, boolean preloaded, boolean validOnly) {
        return selectLoader(key, currentLoader, preloaded, validOnly);
    }

    public AdLoader selectAd(String key, AdLoader currentLoader, boolean preloaded, boolean validOnly) {
        return selectLoader(key, currentLoader, preloaded, validOnly);
    }

    /** The position's best cached loader, taken out of the cache when asked. */
    public AdLoader peekCache(int adType, String positionId, int subType, boolean take) {
        return take ? take(positionId) : selectLoader(positionId, null, false, true);
    }

    public AdLoader pollCache(int adType, String positionId, int subType) {
        return take(positionId);
    }

    public AdLoader pollBottom(String key) {
        return take(key);
    }

    public AdLoader getCachedAd(String key) {
        return selectLoader(key, null, false, true);
    }
}
