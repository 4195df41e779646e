/*
 * Wraps AdPoolManager's per-key pools in the calls a chain makes. put clears selected before
 * adding a loader, the count and full checks cap each key at CAPACITY, and the select methods
 * build an AdFetchRequest with peek(true). take, used by peekCache, pollCache and pollBottom, is
 * the one path that builds its request without peek. That is why only that path removes loaders.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The pools of loaded ads that a chain may take instead of, or in place of, its own, as the chain asks
 * them: the handlers' cache (by position; getInstance), the bottom pool and the high-price pool (by
 * position type) and the preload pool (by position). The pools are AdPoolManager's four strategies
 * (getDefaultHandlerStrategy, getDefaultAdStrategy, getDefaultLoaderStrategy, getDefaultReportStrategy):
 * each keeps its loaders by key in AdPoolManager's ordered sets, drops those gone stale or handed out,
 * and hands out the best.
 */
public abstract class AdCacheManager extends AdPoolManager {
    /** How many ads a pool keeps for one key before it asks for no more. */
    public static final int CAPACITY = 2;

    public AdCacheManager() {
        super();
    }

    public AdCacheManager(String prefix) {
        super(prefix);
    }

    public static HandlerStrategy getInstance() {
        return getDefaultHandlerStrategy();
    }

    public static AdStrategy getBottomInstance() {
        return getDefaultAdStrategy();
    }

    // ---------------------------------------------------------------- keeping

    /** Keeps a loaded ad under the key; a loader handed out before and given back is available again. */
    public void put(String key, AdLoader loader) {
        // A null key or loader is ignored without any signal, so the caller cannot tell that the
        // ad was not kept.
        if (key == null || loader == null) {
            return;
        }
        loader.selected = false;
        addLoader(key, loader);
    }

    public void remove(String key, AdLoader loader) {
        if (loader != null) {
            removeLoader(key, loader);
        }
    }

    public int getCount(String key, boolean includeShown) {
        return countLoaders(key, true);
    }

    public boolean isCacheFull(String key) {
        // With CAPACITY 2, a key holding one loader gives 1 >= 2, false. A key holding two gives 2
        // >= 2, true, and isLoadBlocked then stops further loads for that key.
        return getCount(key, false) >= CAPACITY;
    }

    /** The key's pool is full: no more loads for it. */
    public boolean isLoadBlocked(String key) {
        return isCacheFull(key);
    }

    public Set<AdCandidate> getCachedLoaders(String key, boolean valid) {
        Set<AdCandidate> set = getLoaders(key, valid);
        // Returns a new set, empty rather than null when the key has nothing, so callers can
        // iterate or change it without altering the pool's own set.
        return set == null ? new LinkedHashSet<>() : new LinkedHashSet<>(set);
    }

    // ---------------------------------------------------------------- handing out

    /** The key's best loader and the next best, left in the pool. */
    public AdLoader[] selectLoaders(String key, AdLoader currentLoader, boolean preloaded) {
        // Here filter is always on, unlike selectLoader, where the caller's validOnly sets it. The
        // current loader is handed to the request.
        return fetchTopLoaders(new AdFetchRequest(key).current(currentLoader).peek(true).filter(true));
    }

    public AdLoader[] selectLoaders(String key, String posId, Object loadParams, AdLoader currentLoader, boolean preloaded) {
        // Same as above, except that prefer hands the position id to the request as a preference.
        return fetchTopLoaders(new AdFetchRequest(key).prefer(posId, null).current(currentLoader).peek(true).filter(true));
    }

    /** The key's best loader, left in the pool: it leaves the pool once the chain takes it (markSelected). */
    public AdLoader selectLoader(String key, AdLoader currentLoader, boolean preloaded, boolean validOnly) {
        // preloaded becomes allowIdle and validOnly becomes filter, so the preload path and the
        // normal path differ only in these flags.
        return fetchLoader(new AdFetchRequest(key).current(currentLoader).peek(true).filter(validOnly).allowIdle(preloaded));
    }

    public AdLoader selectByHandler(String key, String posId, Object loadParams, AdLoader currentLoader, boolean preloaded, boolean validOnly) {
        return fetchLoader(new AdFetchRequest(key).prefer(posId, null).current(currentLoader).peek(true)
                .filter(validOnly).allowIdle(preloaded));
    }

    public AdLoader selectReport(String key, AdLoader currentLoader, boolean preloaded, boolean validOnly) {
        return selectLoader(key, currentLoader, preloaded, validOnly);
    }

    public AdLoader selectAd(String key, AdLoader currentLoader, boolean preloaded, boolean validOnly) {
        return selectLoader(key, currentLoader, preloaded, validOnly);
    }

    /** Takes the key's best loader out of the pool. */
    private AdLoader take(String key) {
        // This is the only request here built without peek(true), which is what makes the call
        // remove the loader. Filter and allowIdle are both always on.
        return fetchLoader(new AdFetchRequest(key).filter(true).allowIdle(true));
    }

    /** The position's best cached loader, taken out of the cache when asked. */
    public AdLoader peekCache(int adType, String positionId, int subType, boolean take) {
        // The position id is the pool key in both branches; with take false this is the same
        // lookup getCachedAd does.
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
