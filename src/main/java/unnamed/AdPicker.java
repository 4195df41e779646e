/*
 * Picks at most one cached ad per place id from two ad pools and returns them as a map keyed by
 * place id, either to a result callback or, for a single place id, as an AdResult posted to the
 * main thread. Every candidate runs through a linked chain of filters that checks age, price floor
 * and whether it was already shown. Each pool selector keeps the first accepted candidate of every
 * sorted set. CompositeSelector then merges the pools per place id, preferring the higher price,
 * and in consume mode drops place ids whose winning candidate is marked. Filter settings come from
 * the shared ad source configuration, read again on each check.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class AdPicker {

    /**
     * Used by ExpiryFilter as milliseconds per minute, so cacheMinutes times this value gives the
     * minimum cache age in milliseconds.
     */
    public static final int TIMEOUT_MS = 60 * 1000;
    /**
     * Cache age in minutes that ExpiryFilter uses when no configuration is available.
     */
    public static final int DEFAULT_LIMIT = 10;
    /**
     * Converts millisecond ages to whole seconds for the log text in ExpiryFilter.
     */
    public static final int MILLIS_PER_SECOND = 1000;
    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Rejects candidates whose loader reports it has already been shown.
     */
    public static final class AvailabilityFilter extends BaseFilter {
        public AvailabilityFilter(AdPredicate next) {
            super(next);
        }

        @Override
        public boolean accept(AdCandidate item) {
            // The chained filter runs first, and this filter's own check runs only if the chain
            // accepts, so a rejection further down skips the work here.
            boolean result = next == null || next.accept(item);
            if (result) {
                // A loader that isShown() fails here even when every earlier filter passed.
                result = !item.loader.isShown();
                StringDecoder.decode("");
                new StringBuilder()
                    .append(StringDecoder.decode("")).append(item.loader.getPlaceId())
                    .append(StringDecoder.decode("")).append(item.loader.getName())
                    .append(StringDecoder.decode("")).append(item.loader.isShown())
                    .append(StringDecoder.decode("")).append(StringDecoder.decode(result ? "" : ""))
                    .toString();
            }
            return result;
        }
    }

    /**
     * Rejects candidates that are stale or have not yet been cached long enough; it is the
     * innermost filter, so its check runs before every other one.
     */
    public static final class ExpiryFilter extends BaseFilter {
        public ExpiryFilter(AdPredicate next) {
            super(next);
        }

        @Override
        public boolean accept(AdCandidate item) {
            boolean result = next == null || next.accept(item);
            if (result) {
                // Without a configuration the threshold falls back to DEFAULT_LIMIT, which is 10
                // minutes or 600,000 ms.
                int cacheMinutes = getConfig() != null
                    ? getConfig().cacheMinutes
                    : DEFAULT_LIMIT;
                long loadedAt = item.getLoadedAt();
                // The age is measured on SystemClock.elapsedRealtime(), so it only means something
                // if getLoadedAt returns a value from that same clock.
                long diff = SystemClock.elapsedRealtime() - loadedAt;
                int id = item.loader.getPlaceId();
                String name = item.loader.getName();
                // A stale candidate fails at once, whatever its age. Otherwise the threshold is
                // cacheMinutes * 1L * TIMEOUT_MS, and the 1L makes the product a long so large
                // minute values cannot overflow int. With 10 minutes, a candidate cached 5 minutes
                // ago (diff 300,000) fails, and one cached 12 minutes ago (diff 720,000) passes.
                if (item.isStale()) {
                    result = false;
                    StringDecoder.decode("");
                    new StringBuilder()
                        .append(StringDecoder.decode("")).append(id)
                        .append(StringDecoder.decode("")).append(name)
                        .append(StringDecoder.decode("")).append(diff / MILLIS_PER_SECOND)
                        .append(StringDecoder.decode("")).toString();
                } else {
                    // Only ads that have been cached for at least the configured minutes pass.
                    result = diff >= cacheMinutes * 1L * TIMEOUT_MS;
                    StringDecoder.decode("");
                    new StringBuilder()
                        .append(StringDecoder.decode("")).append(id)
                        .append(StringDecoder.decode("")).append(name)
                        .append(StringDecoder.decode("")).append(diff / MILLIS_PER_SECOND)
                        .append(StringDecoder.decode("")).append(cacheMinutes)
                        .append(StringDecoder.decode("")).append(StringDecoder.decode(result ? "" : ""))
                        .toString();
                }
            }
            return result;
        }
    }

    /**
     * Accepts a candidate only if the configured switch entries hold its place id and its loader
     * price meets that entry's minimum.
     */
    public static final class PriceFloorFilter extends BaseFilter {
        public PriceFloorFilter(AdPredicate next) {
            super(next);
        }

        @Override
        public boolean accept(AdCandidate item) {
            boolean result = next == null || next.accept(item);
            if (result) {
                int id = item.loader.getPlaceId();
                double price = item.loader.getPrice();
                // With no configuration, entries is null, no match can be found, and every
                // candidate is rejected.
                List<AdSourceManager.SwitchItemEntry> entries = getConfig() != null
                    ? getConfig().entries
                    : null;
                // Accepted only when a configured entry exists for the id and the price reaches its floor.
                boolean found = false;
                if (entries != null) {
                    // Entries are searched in list order, and the break below means only the first
                    // entry with a matching id decides.
                    for (AdSourceManager.SwitchItemEntry entry : entries) {
                        if (id == entry.id) {
                            found = true;
                            // The comparison is inclusive: a price of 2.0 against a floor of 2.0
                            // passes, and a price of 1.5 against a floor of 2.0 fails.
                            result = price >= entry.minPrice;
                            StringDecoder.decode("");
                            new StringBuilder()
                                .append(StringDecoder.decode("")).append(id)
                                .append(StringDecoder.decode("")).append(item.loader.getName())
                                .append(StringDecoder.decode("")).append(price)
                                .append(StringDecoder.decode("")).append(entry.minPrice)
                                .append(StringDecoder.decode("")).append(StringDecoder.decode(result ? "" : ""))
                                .toString();
                            break;
                        }
                    }
                }
                // This covers both an empty or missing entry list and a list with no entry for
                // this id.
                if (!found) {
                    StringDecoder.decode("");
                    new StringBuilder()
                        .append(StringDecoder.decode("")).append(id)
                        .append(StringDecoder.decode("")).append(item.loader.getName())
                        .append(StringDecoder.decode("")).append(price)
                        .append(StringDecoder.decode("")).toString();
                    result = false;
                }
            }
            return result;
        }
    }

    /**
     * Draws candidates from the handler-strategy pool; the private constructor means only this
     * class can create one.
     */
    public static final class PrimaryPoolSelector implements Selector {
        private PrimaryPoolSelector() {}

        @Override
        public HashMap<Integer, AdCandidate> select(AdPredicate filter, boolean consume) {
            // Each element is one sorted set of candidates, and the inner loop keeps at most one
            // accepted candidate from each.
            Collection<? extends SortedSet<AdCandidate>> items =
                AdPoolManager.getDefaultHandlerStrategy().getAllSets();
            if (items.size() == 0) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
            HashMap<Integer, AdCandidate> selected = new HashMap<>();
            for (SortedSet<AdCandidate> cacheItems : items) {
                // Only the first accepted ad of each group is considered.
                for (AdCandidate cacheItem : cacheItems) {
                    // The filter is the full chain built in the AdPicker constructor, so accept
                    // runs the expiry, price floor and availability checks.
                    if (filter.accept(cacheItem)) {
                        AdLoader loader = cacheItem.loader;
                        int id = loader.getPlaceId();
                        // In consume mode a marked candidate overwrites whatever earlier set
                        // stored for the same place id, so CompositeSelector can later see the
                        // mark and drop that place id.
                        if (consume && cacheItem.isMarked()) {
                            StringDecoder.decode("");
                            new StringBuilder()
                                .append(StringDecoder.decode("")).append(loader.getPlaceId())
                                .append(StringDecoder.decode("")).append(loader.getName())
                                .append(StringDecoder.decode("")).append(loader.getPrice())
                                .append(StringDecoder.decode("")).toString();
                            selected.put(id, cacheItem);
                            break;
                        }
                        // For an unmarked candidate, the first set to offer a place id wins, and
                        // later sets with the same id are ignored here.
                        if (selected.get(id) == null) {
                            StringDecoder.decode("");
                            new StringBuilder()
                                .append(StringDecoder.decode(""))
                                .append(loader.getPlaceId())
                                .append(StringDecoder.decode(""))
                                .append(loader.getName())
                                .append(StringDecoder.decode(""))
                                .append(loader.getPrice())
                                .toString();
                            selected.put(id, cacheItem);
                        }
                        // After the first accepted candidate, the rest of the set is skipped, so
                        // the set's iteration order decides which candidate counts.
                        break;
                    }
                }
            }
            if (selected.size() > 0) {
                for (Integer id : selected.keySet()) {
                    AdCandidate item2 = selected.get(id);
                    AdLoader loader = item2 != null ? item2.loader : null;
                    if (loader != null) {
                        StringDecoder.decode("");
                        new StringBuilder()
                            .append(StringDecoder.decode("")).append(id)
                            .append(StringDecoder.decode("")).append(loader.getName())
                            .append(StringDecoder.decode("")).append(loader.getPrice())
                            .toString();
                    }
                }
            } else {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
            // The result is never null and can be empty when no set yields an accepted candidate.
            return selected;
        }
    }

    /**
     * Same per-set selection as PrimaryPoolSelector, but drawn from the loader-strategy pool.
     */
    public static final class SecondaryPoolSelector implements Selector {
        private SecondaryPoolSelector() {}

        @Override
        public HashMap<Integer, AdCandidate> select(AdPredicate filter, boolean consume) {
            Collection<? extends SortedSet<AdCandidate>> items =
                AdPoolManager.getDefaultLoaderStrategy().getAllSets();
            if (items.size() == 0) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
            HashMap<Integer, AdCandidate> selected = new HashMap<>();
            for (SortedSet<AdCandidate> cacheItems : items) {
                // Only the first accepted ad of each group is considered.
                for (AdCandidate cacheItem : cacheItems) {
                    if (filter.accept(cacheItem)) {
                        AdLoader loader = cacheItem.loader;
                        int id = loader.getPlaceId();
                        if (consume && cacheItem.isMarked()) {
                            StringDecoder.decode("");
                            new StringBuilder()
                                .append(StringDecoder.decode("")).append(loader.getPlaceId())
                                .append(StringDecoder.decode("")).append(loader.getName())
                                .append(StringDecoder.decode("")).append(loader.getPrice())
                                .append(StringDecoder.decode("")).toString();
                            selected.put(id, cacheItem);
                            break;
                        }
                        if (selected.get(id) == null) {
                            StringDecoder.decode("");
                            new StringBuilder()
                                .append(StringDecoder.decode(""))
                                .append(loader.getPlaceId())
                                .append(StringDecoder.decode(""))
                                .append(loader.getName())
                                .append(StringDecoder.decode(""))
                                .append(loader.getPrice())
                                .toString();
                            selected.put(id, cacheItem);
                        }
                        break;
                    }
                }
            }
            if (selected.size() > 0) {
                for (Integer id : selected.keySet()) {
                    AdCandidate item2 = selected.get(id);
                    AdLoader loader = item2 != null ? item2.loader : null;
                    if (loader != null) {
                        StringDecoder.decode("");
                        new StringBuilder()
                            .append(StringDecoder.decode("")).append(id)
                            .append(StringDecoder.decode("")).append(loader.getName())
                            .append(StringDecoder.decode("")).append(loader.getPrice())
                            .toString();
                    }
                }
            } else {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
            return selected;
        }
    }
    /**
     * Runs each child selector in the order given and merges their maps into one entry per place
     * id.
     */
    public static final class CompositeSelector implements Selector {
        private final List<Selector> selectors;


        /**
         * AdPicker passes the secondary pool first, so on a full tie in non-consume mode the
         * secondary pool's candidate is kept.
         */
        private CompositeSelector(Selector... filters) {
            this.selectors = Arrays.asList(filters);
        }

        /**
         * Merges one candidate into the result. A higher price replaces the current entry. On an
         * equal price, consume mode keeps the existing entry and moves any mark onto it, while
         * non-consume mode keeps the more recently loaded one.
         */
        private void putBest(HashMap<Integer, AdCandidate> result,
                Integer placeId, AdCandidate next,
                boolean consume) {
            if (!result.containsKey(placeId)) {
                result.put(placeId, next);
            } else {
                AdCandidate prev = result.get(placeId);
                AdLoader loader = prev != null ? prev.loader : null;
                // If there is no stored candidate or loader, the current price counts as 0, so any
                // positive price replaces it.
                double prevPrice = loader != null ? loader.getPrice() : 0d;
                // Double.compare is used so equal prices, including NaN against NaN, land in the
                // tie branch. For example, 3.5 against 2.0 gives 1 and replaces the entry.
                int cmp = Double.compare(next.loader.getPrice(), prevPrice);
                if (cmp > 0) {
                    result.put(placeId, next);
                } else if (cmp == 0) {
                    if (consume) {
                        // An unmarked stored candidate tied with a marked newcomer becomes marked
                        // itself, so removeMarked drops the whole place id instead of keeping
                        // either one.
                        if (prev.isMarked() || next.isMarked()) {
                            prev.setMarked(true);
                        }
                    } else {
                        // A strict comparison means that with equal load times the candidate
                        // merged first stays.
                        if (prev.getLoadedAt() < next.getLoadedAt()) {
                            result.put(placeId, next);
                        }
                    }
                }
            }
        }

        /**
         * Drops every place id whose kept candidate is marked.
         */
        private void removeMarked(HashMap<Integer, AdCandidate> result) {
            if (result != null && result.size() > 0) {
                // The keys are gathered first and removed afterwards, because removing during the
                // entrySet loop would throw ConcurrentModificationException.
                List<Integer> removes = new ArrayList<>();
                for (Map.Entry<Integer, AdCandidate> entry : result.entrySet()) {
                    if (entry.getValue().isMarked()) {
                        removes.add(entry.getKey());
                    }
                }
                if (removes.size() > 0) {
                    for (Integer placeId : removes) {
                        AdCandidate item = result.remove(placeId);
                        if (item != null) {
                            AdLoader loader = item.loader;
                            String type = StringDecoder.decode(loader.isBanner() ? ""
                                : loader.isNative() ? "" : "");
                            StringDecoder.decode("");
                            new StringBuilder()
                                .append(StringDecoder.decode("")).append(type)
                                .append(StringDecoder.decode("")).append(placeId)
                                .append(StringDecoder.decode("")).append(loader.getAdId())
                                .append(StringDecoder.decode("")).append(loader.getName())
                                .append(StringDecoder.decode("")).append(loader.getPrice())
                                .append(StringDecoder.decode("")).toString();
                        }
                    }
                }
            }
        }

        /**
         * Returns a new map on every call and never null, which loadAd relies on when it calls get
         * directly on the result.
         */
        @Override
        public HashMap<Integer, AdCandidate> select(AdPredicate predicate, boolean consume) {
            HashMap<Integer, AdCandidate> result = new HashMap<>();
            // Both child selectors receive the same predicate and consume flag, so the filter
            // chain runs again for every pool.
            for (Selector selector : selectors) {
                HashMap<Integer, AdCandidate> curr = selector.select(predicate, consume);
                if (curr != null) {
                    for (Map.Entry<Integer, AdCandidate> entry : curr.entrySet()) {
                        putBest(result, entry.getKey(), entry.getValue(), consume);
                    }
                }
            }
            // Marked candidates are removed only after all pools are merged, so a mark found in
            // any pool during a tie still suppresses that place id.
            if (consume) {
                removeMarked(result);
            }
            // Runs after marked entries are removed, so it sees only the final selection.
            logResults(result);
            return result;
        }
    }

    /**
     * Returns a map from place id to the chosen candidate; consume switches on the
     * marked-candidate handling.
     */
    public interface Selector {
        HashMap<Integer, AdCandidate> select(AdPredicate predicate, boolean consume);
    }

    /**
     * Walks the entries and skips any whose candidate or loader is null.
     */
    private static void logSelected(HashMap<Integer, AdCandidate> selected) {
        if (selected.size() > 0) {
            for (Integer placeId : selected.keySet()) {
                AdCandidate cacheItem = selected.get(placeId);
                AdLoader loader = cacheItem != null ? cacheItem.loader : null;
                if (loader != null) {
                    String type = StringDecoder.decode(loader.isBanner() ? "" : (loader.isNative() ? "" : ""));
                    new StringBuilder()
                        .append(StringDecoder.decode("")).append(type)
                        .append(StringDecoder.decode("")).append(placeId)
                        .append(StringDecoder.decode("")).append(loader.getAdId())
                        .append(StringDecoder.decode("")).append(loader.getName())
                        .append(StringDecoder.decode("")).append(loader.getPrice())
                        .toString();
                }
            }
        } else {
            StringDecoder.decode("");
        }
    }

    /**
     * Public entry point that CompositeSelector uses after every merge.
     */
    public static void logResults(HashMap<Integer, AdCandidate> result) {
        logSelected(result);
    }

    /**
     * A single yes-or-no test on a candidate; BaseFilter chains these through its next field.
     */
    public interface AdPredicate {
        boolean accept(AdCandidate item);
    }

    /**
     * Base for the chained filters. Subclasses evaluate next first and treat a null next as
     * acceptance, which ends the chain.
     */
    public abstract static class BaseFilter implements AdPredicate {
        public AdPredicate next;

        public BaseFilter(AdPredicate next) {
            this.next = next;
        }

        /**
         * Reads the switch settings from ConfigHolder on every call, so configuration changes
         * affect the next check; returns null when no ad source manager is set.
         */
        public AdSourceManager.SwitchItem getConfig() {
            return ConfigHolder.getAdSourceManager() != null ? ConfigHolder.getAdSourceManager().switchItem : null;
        }
    }

    /**
     * Built once in the constructor and shared by every selection this instance makes.
     */
    private final AdPredicate filter;
    private final Selector selector;
    private final ResultCallback6 callback;

    public AdPicker(ResultCallback6 cb) {
        this.callback = cb;
        // The innermost filter's check runs first, so the order of checks is expiry, then price
        // floor, then availability.
        filter = new AvailabilityFilter(
            new PriceFloorFilter(
                new ExpiryFilter(
                    null)));
        // The order sets the merge order in CompositeSelector: secondary pool first, then primary.
        selector = new CompositeSelector(
            new SecondaryPoolSelector(),
            new PrimaryPoolSelector());
    }

    /**
     * Runs a consuming selection and passes the whole map to the callback, or does nothing if
     * there is no callback.
     */
    @WorkerThread
    public void selectAndNotify() {
        HashMap<Integer, AdCandidate> selected = selector.select(filter, true /* consume */);
        if (callback != null) {
            // Makes sure the callback always receives a map, never null.
            if (selected == null) {
                selected = new HashMap<>();
            }
            callback.onResult(selected);
        }
    }

    /**
     * Looks up the best candidate for one place id without consuming, then reports it on the main
     * thread.
     */
    @WorkerThread
    public void loadAd(final int placeId, final AdRequest2 callback) {
        // The whole selection runs for every place id and only one entry is read, so the cost does
        // not depend on which id is asked for.
        AdCandidate item = selector.select(filter, false).get(placeId);
        // With no accepted candidate for the id, the callback still runs, but with null.
        if (item == null) {
            new StringBuilder()
                .append(StringDecoder.decode("")).append(placeId)
                .append(StringDecoder.decode(""));
            // Both outcomes post to the main thread, so the callback runs there whichever branch
            // is taken.
            MainThreadExecutor.post(() -> callback.onLoaded(null));
        } else {
            MainThreadExecutor.post(() -> callback.onLoaded(
                new AdResult(item.loader.getPlaceId(), item.loader.getPrice(), item.getSourceName())
            ));
        }
    }
}
