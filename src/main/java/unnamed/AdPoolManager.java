/*
 * Keeps, per slot key, an ordered pool of ad loader candidates in concurrent skip-list sets and
 * hands loaders out from it. Loaders enter through addLoader or mergeLoaders, which wrap them as
 * candidates and cap each pool with trimToLimit. fetchLoader and fetchTopLoaders walk a slot's set
 * in its order, drop expired and used entries, can favour a requested product or source id through
 * selectPreferred, and mark the chosen loaders used unless the request is a peek. Queries such as
 * hasMatchingAd and countLoaders prune the set first, so reads also change shared state. Expired
 * removals report statistics and may link the expired loader to a replacement, and a slot that
 * drains to empty calls the onSlotEmptied hook for subclasses.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Keeps the loaded ad loaders of each slot, ordered, and hands them out on request.
 */
public abstract class AdPoolManager {
	/**
	 * Starts as decoded text; the String constructor appends more decoded text and its argument,
	 * so the result always begins with this default value.
	 */
	public String prefix = StringDecoder.decode("");
	/**
	 * When true, trimToLimit returns at once and pools can grow past the configured count.
	 */
	public boolean disabled = false;
	/**
	 * Slot key to candidate set. Every set this class creates is a ConcurrentSkipListSet with no
	 * comparator, so order comes from AdCandidate's natural ordering and iterators tolerate
	 * removal while traversing. The map is public, so outside code can swap sets.
	 */
	public final Map<String, NavigableSet<AdCandidate>> loaderSets = new ConcurrentHashMap<>(); // 存储广告的集合

	public AdPoolManager() {
		super();
	}

	public AdPoolManager(String prefix) {
		super();
		this.prefix += StringDecoder.decode("") + prefix;
	}

	/**
	 * Returns the single instance held by Strategies, so every caller shares one object; the other
	 * getDefault methods work the same way.
	 */
	public static ReportStrategy getDefaultReportStrategy() {
		return Strategies.getReportStrategy();
	}

	public static AdStrategy getDefaultAdStrategy() {
		return Strategies.getAdStrategy();
	}

	/**
	 * Builds a new strategy on each call, tagged with decoded text followed by t;
	 * createTaggedLoaderStrategy below does the same for loaders.
	 */
	public static AdStrategy createTaggedAdStrategy(String t) {
		return new DefaultAdStrategy(StringDecoder.decode("") + t);
	}

	public static HandlerStrategy getDefaultHandlerStrategy() {
		return Strategies.getHandlerStrategy();
	}

	public static LoaderStrategy getDefaultLoaderStrategy() {
		return Strategies.getLoaderStrategy();
	}

	public static LoaderStrategy createTaggedLoaderStrategy(String t) {
		return new DefaultLoaderStrategy(StringDecoder.decode("") + t);
	}

	/**
	 * Creates a fresh named strategy per call with its flag set to true, unlike the shared default
	 * built through the no-argument constructor.
	 */
	public static ReportStrategy createNamedReportStrategy(String n) {
		return new NamedReportStrategy(n, true);
	}

	/**
	 * Shared default strategy instances.
	 */
	public static class Strategies {
		/**
		 * Built once at class initialization and never replaced, so these are process-wide
		 * singletons.
		 */
		private static final LoaderStrategy loaderStrategy = new DefaultLoaderStrategy();
		private static final ReportStrategy reportStrategy = new NamedReportStrategy();
		private static final HandlerStrategy handlerStrategy = new DefaultHandlerStrategy();
		private static final AdStrategy adStrategy = new DefaultAdStrategy();

		/**
		 * Private so the holder is only used through its static getters.
		 */
		private Strategies() {
		}

		public static AdStrategy getAdStrategy() {
			return adStrategy;
		}

		public static LoaderStrategy getLoaderStrategy() {
			return loaderStrategy;
		}

		public static ReportStrategy getReportStrategy() {
			return reportStrategy;
		}

		public static HandlerStrategy getHandlerStrategy() {
			return handlerStrategy;
		}
	}

	/**
	 * Reflects the config's force-enabled flag; when true, idle loaders are held back in
	 * selectPreferred and fetchLoader, and hasAdsStrict and hasAdsFor stop ignoring idleness.
	 */
	public boolean isEnabled() {
		return AdConfigManager.getInstance().isForceEnabled();
	}

	/**
	 * Removes expired and used candidates from the given set in place. An expired removal looks
	 * for a replacement in other pools, links the two through logLoaderEvent and reports code 1; a
	 * used removal reports code 2. If anything was removed and the set ends empty, onSlotEmptied
	 * gets the pool id of the last candidate visited. A null set is ignored.
	 */
	public void pruneExpired(NavigableSet<AdCandidate> candidateSet) {
		if (candidateSet == null) {
			return;
		}
		// Overwritten on every pass, so it holds the pool id of the last candidate seen, not of
		// any removed one.
		int lid = -1;
		boolean hasChanges = false;
		// Removing through the set rather than the iterator is fine here because the skip-list
		// iterator is weakly consistent and does not throw on concurrent change.
		for (Iterator<AdCandidate> iterator = candidateSet.iterator(); iterator.hasNext();) {
			AdCandidate candidate = iterator.next();
			AdLoader loader = candidate.loader;
			lid = loader.getPoolId();
			if (candidate.isExpired()) {
				// Only a successful removal goes on to reporting, so a candidate removed meanwhile
				// by another thread is not counted twice.
				boolean x = candidateSet.remove(candidate);
				StringDecoder.decode("");
				String message = StringDecoder.decode("") + loader.getProductId()
						+ StringDecoder.decode("") + loader.getPositionId()
						+ StringDecoder.decode("") + loader.getPriority()
						+ StringDecoder.decode("") + x;
				if (x) {
					// The replacement may be null when no matching pool has entries;
					// logLoaderEvent then gets null as the target.
					AdCandidate newLoader = findReplacementLoader(candidate);
					AdLoader l = newLoader != null ? newLoader.loader : null;
					logLoaderEvent(candidate.loader, l);
					reportStatistics(loader, 1);
					hasChanges = true;
				}
			} else if (loader.isUsed()) {
				// Used loaders that are not expired are dropped too, reporting code 2 instead of
				// 1.
				if (candidateSet.remove(candidate)) {
					reportStatistics(loader, 2);
					hasChanges = true;
				}
			}
		}
		// Checking hasChanges keeps a set that was already empty, or emptied by another thread,
		// from firing the hook here.
		if (hasChanges && candidateSet.size() == 0) {
			onSlotEmptied(lid);
		}
	}

	/**
	 * Looks for the best candidate among the pools keyed by the handler of the given candidate.
	 */
	private AdCandidate findReplacementLoader(AdCandidate candidate) {
		// Builds three lookup keys from the candidate's handler: decoded text plus the class key,
		// decoded text plus the instance key, and the handler name. Without a handler all three
		// stay empty strings.
		XYAdHandler handler = candidate.loader.getHandler();
		String productKey = "";
		String classKey = handler != null ? StringDecoder.decode("") + candidate.loader.getHandler().getClassKey() : "";
		String instanceKey = candidate.loader.getHandler() != null ? StringDecoder.decode("") + candidate.loader.getHandler().getInstanceKey() : "";
		if (candidate.loader.getHandler() != null) {
			productKey = candidate.loader.getHandler().getName();
		}
		AdCandidate bestCandidate = null;
		String key;
		// Scans every pool whose key equals one of the three keys and keeps the head of each set
		// with the highest eCPM; on equal eCPM the pool found first wins. Example: heads at 2.0
		// then 3.5 then 3.5 give the first 3.5 head.
		try {
			for (Iterator<String> itor = loaderSets.keySet().iterator(); itor.hasNext();) {
				key = itor.next();
				if (key.equals(classKey) || key.equals(instanceKey) || key.equals(productKey)) {
					NavigableSet<AdCandidate> list = loaderSets.get(key);
					// The size check and first() are two separate reads of a concurrent set; if
					// another thread empties it in between, first() throws NoSuchElementException,
					// which the catch below absorbs and returns the best found so far.
					if (list == null || list.size() == 0) {
						continue;
					}
					if (bestCandidate == null) {
						bestCandidate = list.first();
					} else
					if (bestCandidate.loader.getEcpm() < list.first().loader.getEcpm()) {
						bestCandidate = list.first();
					}
				}
			}
		} catch (NoSuchElementException e) {
		}
		return bestCandidate;
	}

	/**
	 * True only when the slot exists and, after pruning, at least one remaining loader has a cache
	 * mode above zero. A null slot key returns false before the map is touched.
	 */
	private boolean hasReadyAds(String slid) {
		boolean hasAds = false;
		if (slid == null) {
			return hasAds;
		}

		NavigableSet<AdCandidate> list = null;
		boolean contains = loaderSets.containsKey(slid);
		if (contains) {
			list = loaderSets.get(slid);
			if (list != null && !list.isEmpty()) {
				pruneExpired(list);
			}
			List<AdCandidate> loads = new ArrayList<AdCandidate>();
			if (list != null) {
				for (AdCandidate candidate : list) {
					AdLoader loader = candidate.loader;
					if (loader != null && loader.getCacheMode() > 0) {
						loads.add(candidate);
					}
				}
			}
			hasAds = !loads.isEmpty();
		}
		return hasAds;
	}

	/**
	 * Returns whichever loader has the higher eCPM, with ties going to first; a null on either
	 * side yields the other. Example: first at 3.0 and second at 3.0 returns first, second at 3.1
	 * returns second.
	 */
	private AdLoader pickHigherEcpm(AdLoader first, AdLoader second) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		return !(first.getEcpm() >= second.getEcpm()) ? second : first;
	}

	/**
	 * Among the candidates of the same priority, prefers the ones matching the requested product or source id.
	 */
	private AdCandidate selectPreferred(AdFetchRequest request, AdCandidate candidate, NavigableSet<AdCandidate> candidateSet) {
		// Runs only when a product or source id is requested; otherwise the given candidate comes
		// back unchanged.
		String slid = request.getSlotKey();
		String productId = request.getProductId();
		String sourceId = request.getSourceId();
		boolean allowIdle = request.isAllowIdle();
		boolean filterEnabled = request.isFilterEnabled();
		if (!TextUtils.isEmpty(productId) || !TextUtils.isEmpty(sourceId)) {
			List<AdCandidate> matched = new ArrayList<>();
			double priority = candidate.loader.getPriority();
			// Walks the whole set from its start, so candidates ordered before the given one are
			// considered too.
			for (AdCandidate other : candidateSet) {
				AdLoader loader = other.loader;
				// Skips absent, expired and used loaders and the candidate itself, so only other
				// live loaders can compete with it.
				if (loader == null || other.isExpired() || loader.isUsed() || other == candidate) {
					continue;
				}
				// Idle loaders are held back only when the request does not allow idle ones and
				// force-enabled is on; the string built here goes nowhere and the loader is simply
				// skipped.
				if (!allowIdle && isEnabled() && isIdle(loader)) {
					new StringBuilder().append(StringDecoder.decode("")).append(slid)
							.append(StringDecoder.decode(""))
							.append(loader.getPositionId())
							.append(StringDecoder.decode(""))
							.append(loader.getHandler() == null ? "" : loader.getHandler().getName())
							.append(StringDecoder.decode(""))
							.toString();
					continue;
				}
				if (filterEnabled && LoaderFilter.shouldSkip(loader)) {
					continue;
				}
				// Stops at the first loader, past the skips above, whose priority differs from the
				// candidate's, so only the run of equal-priority entries reached before it is
				// compared.
				if (priority != loader.getPriority()) {
					break;
				}
				// The given candidate is put in only once a peer is found, so an empty list means
				// nobody matched and the candidate is returned as is.
				if (matched.size() == 0) {
					matched.add(candidate);
				}
				matched.add(other);
			}
			if (matched.size() > 0) {
				// Ranks loaders whose product id equals the request first, then those whose source
				// id matches, and within each group the smaller timestamp comes first. Example: A
				// with product x at time 10 and B with product p at time 20, request p, gives B
				// then A.
				Collections.sort(matched, (first, second) -> {
					boolean firstProduct = first.loader.getProductId().equals(productId);
					boolean secondProduct = second.loader.getProductId().equals(productId);
					String firstSource = first.loader.getSourceId();
					boolean firstSourceMatch = firstSource != null && first.loader.getSourceId().equals(sourceId);
					boolean secondSourceMatch = second.loader.getSourceId() != null && second.loader.getSourceId().equals(sourceId);
					if (firstProduct && secondProduct) {
						return first.getTimestamp() < second.getTimestamp() ? -1 : 1;
					}
					if (firstProduct) {
						return -1;
					}
					if (secondProduct) {
						return 1;
					}
					if (firstSourceMatch && secondSourceMatch) {
						return first.getTimestamp() < second.getTimestamp() ? -1 : 1;
					}
					if (firstSourceMatch) {
						return -1;
					}
					if (secondSourceMatch) {
						return 1;
					}
					return first.getTimestamp() < second.getTimestamp() ? -1 : 1;
				});
				describeCandidates(matched, slid, productId, sourceId);
				// The head after sorting is the chosen loader; the list is first passed to
				// describeCandidates, which only builds a description string.
				candidate = matched.get(0);
				String message = StringDecoder.decode("") + slid
						+ StringDecoder.decode("")
						+ candidate.loader.getProductId() + StringDecoder.decode("") + candidate.loader.getPositionId();
				return candidate;
			}
			String message = StringDecoder.decode("") + slid
					+ StringDecoder.decode("")
					+ candidate.loader.getPositionId();
			return candidate;
		}
		return candidate;
	}

	/**
	 * For sid 1 accepts reward or full-screen loaders; for any other sid accepts only loaders that
	 * are neither.
	 */
	private boolean matchesType(AdLoader loader, int sid) {
		boolean presented = false;
		if (sid == 1) {
			presented |= loader.isRewardType() || loader.isFullScreenType();
		} else {
			presented = !loader.isRewardType() && !loader.isFullScreenType();
		}
		return presented;
	}

	/**
	 * Returns the first live, unused loader in the slot's order whose ad id equals lid and whose
	 * type fits sid, without marking it used or removing anything. slid must be non-null because
	 * ConcurrentHashMap rejects null keys in containsKey.
	 */
	public AdLoader findLoader(String slid, String lid, int sid) {
		if (lid == null) {
			return null;
		}
		if (!loaderSets.containsKey(slid)) {
			return null;
		}
		NavigableSet<AdCandidate> candidateSet = loaderSets.get(slid);
		if (candidateSet == null) {
			return null;
		}
		for (AdCandidate candidate : candidateSet) {
			if (candidate.isExpired()) {
				continue;
			}
			AdLoader loader = candidate.loader;
			if (loader == null)
				continue;
			if (loader.isUsed()) {
				continue;
			}

			if (!lid.equals(loader.getAdId())) {
				continue;
			}
			if (!matchesType(loader, sid)) {
				continue;
			}
			return loader;
		}

		return null;
	}

	/**
	 * Drops expired and surplus idle loaders once the pool grows beyond the configured count.
	 */
	private void trimToLimit(NavigableSet<AdCandidate> nalist, AdLoader l) {
		// Removes expired and surplus idle entries once the pool exceeds the configured count. l
		// is the reference loader: entries its handler contains are never trimmed. When no
		// reference is given, the set's first loader is used.
		if (disabled)
			return;
		if (nalist == null || nalist.size() < 1)
			return;
		if (l == null) {
			l = nalist.first().loader;
		}
		// The pool is left alone at or below this count, so trimming only starts once an add
		// pushes the size past it.
		int count = AdConfigManager.getInstance().getIntervalCount();
		if (nalist.size() <= count) {
			return;
		}
		// Collects every candidate that survives, so the set can be rebuilt from it at the end.
		NavigableSet<AdCandidate> newSet = new ConcurrentSkipListSet<AdCandidate>();
		StringDecoder.decode("");
		String sizeMessage = StringDecoder.decode("") + count + StringDecoder.decode("") + nalist.size();
		AdCandidate fistCandidate = nalist.first();
		List<AdCandidate> normalList = new ArrayList<AdCandidate>();
		for (AdCandidate candidate : nalist) {
			AdLoader loader = candidate.loader;
			// Loaders that report canTrim false are always kept, whatever their state.
			if (loader.canTrim()) {
				// Expired trimmable entries leave the set at once and are linked to the first
				// candidate as their replacement.
				if (candidate.isExpired()) {
					boolean remove = nalist.remove(candidate);
					StringDecoder.decode("");
					String message = StringDecoder.decode("") + loader.getProductId() + StringDecoder.decode("") + loader.getPositionId()
							+ StringDecoder.decode("") + loader.getPriority() + StringDecoder.decode("") + remove
							+ StringDecoder.decode("") + Integer.toHexString(candidate.hashCode());
					logLoaderEvent(loader, fistCandidate.loader);
				} else {
					// Only unused loaders in cache mode 0 are ranked for trimming; used or
					// other-mode loaders are kept outright.
					if (loader.getCacheMode() == 0 && !loader.isUsed()) {
						normalList.add(candidate);
					} else {
						newSet.add(candidate);
					}
				}
			} else {
				newSet.add(candidate);
			}
		}
		// Sorts by eCPM, highest first; on equal eCPM the entry with the larger timestamp comes
		// first. Example: eCPMs 5, 5 and 8 at times 1, 2 and 3 order as 8@3, 5@2, 5@1.
		Collections.sort(normalList, (o1, o2) -> {
			double d1 = o1.loader.getEcpm(), d2 = o2.loader.getEcpm();
			if (d1 > d2) {
				return -1;
			} else if (o1.loader.getEcpm() < o2.loader.getEcpm()
					|| o1.getTimestamp() <= o2.getTimestamp()) {
				return 1;
			} else {
				return -1;
			}
		});
		StringDecoder.decode("");
		String normalMessage = StringDecoder.decode("") + normalList.size();
		// Only the ranked list itself is capped at count: with count 3 and five ranked entries,
		// the fourth and fifth are up for removal.
		if (normalList.size() > count) {
			int r = 0;
			for (Iterator<AdCandidate> iterator = normalList.iterator(); iterator.hasNext();) {
				AdCandidate candidate = iterator.next();
				if ((++r) > count) {
					AdLoader loader = candidate.loader;
					// Entries held by the reference loader's handler or by their own parent
					// handler, or with a positive lock count, survive even past the cap.
					boolean isLast = l.getHandler() != null && l.getHandler().contains(loader);
					boolean isBroadcast = loader.getParentHandler() != null ? loader.getParentHandler().contains(loader) : false;
					if (!isLast && !isBroadcast && loader.getLockCount() <= 0) {
						boolean remove = nalist.remove(candidate);
						StringDecoder.decode("");
						String message = StringDecoder.decode("") + loader.getProductId() + StringDecoder.decode("")
								+ loader.getPositionId() + StringDecoder.decode("")
								+ loader.getPriority() + StringDecoder.decode("") + remove
								+ StringDecoder.decode("") + Integer.toHexString(candidate.hashCode());
						logLoaderEvent(loader, fistCandidate.loader);
					} else {
						newSet.add(candidate);
						StringDecoder.decode("");
						String message = StringDecoder.decode("") + loader.getProductId() + StringDecoder.decode("")
								+ loader.getPositionId() + StringDecoder.decode("")
								+ loader.getPriority() + StringDecoder.decode("")
								+ Integer.toHexString(candidate.hashCode());
					}
				} else {
					newSet.add(candidate);
				}
			}
		} else {
			newSet.addAll(normalList);
		}
		// Rebuilds the live set from the survivors only when something was kept and the sizes
		// differ; clear then addAll is not atomic, so readers may briefly see a partial set.
		if (newSet.size() > 0 && newSet.size() != nalist.size()) {
			nalist.clear();
			nalist.addAll(newSet);
		}
		if (AppContextHolder.isDebug()) {
			for (AdCandidate candidate : nalist) {
				AdLoader loader = candidate.loader;
				StringDecoder.decode("");
				new StringBuilder().append(StringDecoder.decode(""))
						.append(loader.getProductId()).append(StringDecoder.decode(""))
						.append(loader.getPositionId()).append(StringDecoder.decode(""))
						.append(Integer.toHexString(candidate.hashCode()))
						.append(StringDecoder.decode(""))
						.append(loader.getCacheMode() == 0).append(StringDecoder.decode(""))
						.append((SystemClock.elapsedRealtime() - candidate.getTimestamp()) / 1000L)
						.append(StringDecoder.decode("")).append(loader.getEcpm()).toString();
			}
		}
	}

	/**
	 * Drops the entry whose loader is the same object as the candidate's, found by reference
	 * rather than by AdCandidate equality, and installs a new set for the slot. Anyone holding the
	 * old set keeps the old contents; a new set is installed even when no entry matched.
	 */
	private void replaceSet(final String slid, NavigableSet<AdCandidate> list, AdCandidate candidate) {
		if (candidate == null)
			return;
		String toRemove = StringDecoder.decode("") + candidate.loader.getPositionId();
		List<AdCandidate> tmp = new ArrayList<AdCandidate>(list);
		AdCandidate toRemoveC = null;
		for (AdCandidate candidate2 : tmp) {
			if (candidate2.loader == candidate.loader) {
				toRemoveC = candidate2;
				break;
			}
		}
		if (toRemoveC != null) {
			tmp.remove(toRemoveC);
		}
		loaderSets.put(slid, new ConcurrentSkipListSet<AdCandidate>(tmp));
	}

	/**
	 * Builds a text listing of the sorted candidates with their ids, source type, eCPM and
	 * timestamp; the result is not returned or stored.
	 */
	private void describeCandidates(List<AdCandidate> list, String slid, String productId, String sourceId) {
		StringBuilder builder = new StringBuilder();
		builder.append(StringDecoder.decode(""));
		builder.append(slid);
		builder.append(StringDecoder.decode(""));
		builder.append(StringDecoder.decode(""));
		builder.append(productId);
		builder.append(StringDecoder.decode(""));
		builder.append(sourceId);
		builder.append(StringDecoder.decode(""));
		builder.append(StringDecoder.decode(""));
		new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
		for (AdCandidate candidate : list) {
			builder.append(StringDecoder.decode(""));
			builder.append(StringDecoder.decode(""));
			builder.append(candidate.loader.getProductId());
			builder.append(StringDecoder.decode(""));
			builder.append(candidate.loader.getSourceId());
			builder.append(StringDecoder.decode(""));
			builder.append(candidate.loader.getPositionId());
			builder.append(StringDecoder.decode(""));
			builder.append(candidate.loader.getSource().getSourceType());
			builder.append(StringDecoder.decode(""));
			builder.append(candidate.loader.getEcpm());
			builder.append(StringDecoder.decode(""));
			builder.append(candidate.getTimestamp());
			builder.append(StringDecoder.decode(""));
			builder.append(StringDecoder.decode(""));
		}
		builder.append(StringDecoder.decode("")).toString();
	}

	/**
	 * Lists only the slot keys that start with the decoded marker, each with its set, separated by
	 * blank lines.
	 */
	public String dumpActive() {
		StringBuffer bufferMap = new StringBuffer(StringDecoder.decode(""));
		Set<String> keys = loaderSets.keySet();
		for (String key : keys) {

			if (key.startsWith(StringDecoder.decode(""))) {
				NavigableSet<AdCandidate> set = loaderSets.get(key);
				if (set != null) {
					bufferMap.append(key);
					bufferMap.append(StringDecoder.decode(""));
					bufferMap.append(set.toString());
					bufferMap.append("\n");
					bufferMap.append("\n");
				}
			}
		}
		return bufferMap.toString();
	}

	/**
	 * The complement of dumpActive: every slot key not starting with that marker.
	 */
	public String dumpAll() {
		StringBuffer bufferMap = new StringBuffer(StringDecoder.decode(""));
		Set<String> keys = loaderSets.keySet();
		for (String key : keys) {

			if (key.startsWith(StringDecoder.decode(""))) {
				continue;
			}
			NavigableSet<AdCandidate> set = loaderSets.get(key);
			if (set != null) {
				bufferMap.append(key);
				bufferMap.append(StringDecoder.decode(""));
				bufferMap.append(set.toString());
				bufferMap.append("\n");
				bufferMap.append("\n");
			}
		}
		return bufferMap.toString();
	}

	/**
	 * Checks for any usable ad with no product or source filter.
	 */
	public boolean hasAds(String slid, boolean ignoreForceEnabled) {
		return hasMatchingAd(slid, null, null, ignoreForceEnabled);
	}

	/**
	 * Answers whether the slot can serve an ad, pruning expired and used entries first. A marked
	 * slot key with a whitelisted product id needs a loader whose product or source id matches,
	 * skipping idle ones unless ignoreForceEnabled is true. Otherwise a non-empty set is enough
	 * when ignoreForceEnabled is true, else some loader must have a cache mode above zero.
	 */
	public boolean hasMatchingAd(String slid, String productId, String sourceId, boolean ignoreForceEnabled) {
		boolean hasAds = false;
		if (slid == null) {
			return hasAds;
		}

		NavigableSet<AdCandidate> list = null;
		boolean contains = loaderSets.containsKey(slid);
		if (contains) {
			list = loaderSets.get(slid);
			if (list != null && !list.isEmpty()) {
				pruneExpired(list);
			}

			if (list != null && !list.isEmpty()) {
				// Both conditions must hold for the id-matching path; a whitelisted product under
				// an unmarked slot key falls through to the plain check.
				boolean test = slid.startsWith(StringDecoder.decode(""));
				if (test && AdConfigManager.getInstance().isInWhiteList(productId)) {
					for (AdCandidate candidate : list) {
						AdLoader loader = candidate.loader;
						if (ignoreForceEnabled || !isIdle(loader)) {
							boolean hasPresent = !TextUtils.isEmpty(loader.getProductId()) && loader.getProductId().equals(productId)
									|| !TextUtils.isEmpty(loader.getSourceId()) && loader.getSourceId().equals(sourceId);
							if (hasPresent) {
								hasAds = true;
								break;
							}
						}
					}
				} else {
					if (ignoreForceEnabled) {
						hasAds = true;
					} else {
						for (AdCandidate candidate : list) {
							if (candidate.loader.getCacheMode() > 0) {
								hasAds = true;
								break;
							}
						}
					}
				}
			}
		}
		return hasAds;
	}

	public boolean hasAdsStrict(String slid, String productId, String sourceId) {

		// Passes !isEnabled(), so idle loaders and cache mode only matter while force-enabled is
		// on.
		return hasMatchingAd(slid, productId, sourceId, !isEnabled());
	}

	public boolean hasAdsFor(String slid) {
		return hasMatchingAd(slid, null, null, !isEnabled());
	}

	/**
	 * Idle means cache mode 0 and not yet loaded; null is never idle.
	 */
	public boolean isIdle(AdLoader loader) {
		return loader != null && loader.getCacheMode() == 0 && !loader.isLoaded();
	}

	/**
	 * Returns a two-slot array holding up to two loaders taken in set order, with nulls where none
	 * were found. Expired and used entries met on the way are removed from the set, filtered ones
	 * are skipped, and with a product or source id requested the preferred loader is placed in the
	 * array. Unless the request is a peek, the returned loaders are marked used.
	 */
	public AdLoader[] fetchTopLoaders(AdFetchRequest request) {
		String slid = request.getSlotKey();
		boolean peek = request.isPeek();
		String productId = request.getProductId();
		String sourceId = request.getSourceId();
		AdLoader current = request.getCurrentLoader();
		boolean filterEnabled = request.isFilterEnabled();
		AdLoader[] loaders = new AdLoader[2];
		// An unknown slot yields the empty array rather than null, so callers can always index
		// both slots.
		if (!this.loaderSets.containsKey(slid)) {
			return loaders;
		}
		NavigableSet<AdCandidate> candidateSet = this.loaderSets.get(slid);
		AdCandidate last = null;
		int found;
		if (candidateSet != null && !candidateSet.isEmpty()) {
			// Pruning may empty the set, in which case the empty array is returned before
			// iterating.
			pruneExpired(candidateSet);
			if (candidateSet.isEmpty()) {
				return loaders;
			}
			Iterator<AdCandidate> iterator = candidateSet.iterator();
			StringDecoder.decode("");
			last = null;
			int index = 0;
			found = 0;
			// Stops after two accepted loaders; removed or skipped entries do not count toward the
			// two.
			while (iterator.hasNext() && index < 2) {
				String indexMessage = StringDecoder.decode("") + index;
				AdCandidate candidate = iterator.next();
				AdLoader loader = candidate.loader;
				boolean expired = candidate.isExpired();
				String name = "";
				if (expired) {
					if (AppContextHolder.isDebug()) {
						if (peek) {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name).append(StringDecoder.decode("")).toString();
						} else {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name).append(StringDecoder.decode("")).toString();
						}
					}
					// Entries can expire or be used by another caller after pruning, so they are
					// checked again and removed through the iterator.
					iterator.remove();
					logLoaderEvent(loader, null);
					continue;
				}
				if (loader.isUsed()) {
					if (AppContextHolder.isDebug()) {
						if (peek) {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name).append(StringDecoder.decode("")).toString();
						} else {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name).append(StringDecoder.decode("")).toString();
						}
					}
					iterator.remove();
					continue;
				}
				if (filterEnabled && LoaderFilter.shouldSkip(loader)) {
					String filterMessage = StringDecoder.decode("") + slid
							+ StringDecoder.decode("") + loader.getPositionId()
							+ StringDecoder.decode("") + loader.getPoolId()
							+ StringDecoder.decode("") + loader.getAdId()
							+ StringDecoder.decode("");
					// The current loader is filtered silently; any other filtered loader is
					// reported with code 1.
					if (current != null && loader == current) {
						StringDecoder.decode("");
						String currentMessage = StringDecoder.decode("") + loader.getProductId()
								+ StringDecoder.decode("") + loader.getPositionId()
								+ StringDecoder.decode("");
						continue;
					}
					StatisticsReporter.reportFiltered(loader.getStatisticsAdBean(), 1);
					continue;
				}
				if (AppContextHolder.isDebug()) {
					if (peek) {
						StringBuilder builder = new StringBuilder()
								.append(StringDecoder.decode("")).append(slid)
								.append(StringDecoder.decode(""))
								.append(loader.getPositionId())
								.append(StringDecoder.decode(""));
						if (loader.getHandler() != null) {
							name = loader.getHandler().getName();
						}
						builder.append(name).append(StringDecoder.decode("")).toString();
					} else {
						StringBuilder builder = new StringBuilder()
								.append(StringDecoder.decode("")).append(slid)
								.append(StringDecoder.decode(""))
								.append(loader.getPositionId())
								.append(StringDecoder.decode(""));
						if (loader.getHandler() != null) {
							name = loader.getHandler().getName();
						}
						builder.append(name).append(StringDecoder.decode("")).toString();
					}
				}
				if (AppContextHolder.isDebug()) {
					String setMessage = StringDecoder.decode("") + slid
							+ StringDecoder.decode("") + candidateSet.toString();
				}
				// Clears the price on the loader's statistics bean to -1 before handing it out.
				loader.getStatisticsAdBean().setPrice(-1.0);
				found = index + 1;
				loaders[index] = loader;
				last = candidate;
				index = found;
			}
		} else {
			found = 0;
		}
		// last is the final accepted candidate, so with found above zero selectPreferred always
		// has a non-null anchor.
		if (found > 0 && (!TextUtils.isEmpty(productId) || !TextUtils.isEmpty(sourceId))) {
			AdLoader preferred = selectPreferred(request, last, candidateSet).loader;
			if (found == 2) {
				AdLoader first = loaders[0];
				AdLoader second = loaders[1];
				if (preferred != first && preferred != second) {
					// With two results and a preferred loader outside them: equal priorities give
					// [preferred, first], dropping second; differing priorities give [first,
					// preferred]. Example: A and B both at 5 with preferred C gives [C, A].
					if (first.getPriority() == second.getPriority()) {
						loaders[0] = preferred;
						loaders[1] = first;
					} else {
						loaders[1] = preferred;
					}
				} else if (first.getPriority() == second.getPriority() && second == preferred) {
					AdLoader swap = loaders[0];
					loaders[0] = loaders[1];
					loaders[1] = swap;
				}
			} else {
				// With one result, that loader is replaced by the preferred one, which may be the
				// same loader.
				loaders[0] = preferred;
			}
		}
		if (!peek) {
			for (int i = 0; i < 2; i++) {
				AdLoader loader = loaders[i];
				if (loader != null) {
					loader.markUsed();
				}
			}
		}
		return loaders;
	}

	/**
	 * Returns one loader for the slot or null. Walks the set in order, removing expired entries
	 * with code 1 and used ones with code 2; for each live unused loader it asks selectPreferred
	 * for the best equal-priority choice and returns it unless filtered. The return marks the
	 * loader used unless peeking, and an emptied set triggers onSlotEmptied.
	 */
	public AdLoader fetchLoader(AdFetchRequest request) {
		String slid = request.getSlotKey();
		boolean peek = request.isPeek();
		String productId = request.getProductId();
		String sourceId = request.getSourceId();
		AdLoader current = request.getCurrentLoader();
		boolean filterEnabled = request.isFilterEnabled();
		boolean allowIdle = request.isAllowIdle();
		if (!this.loaderSets.containsKey(slid)) {
			return null;
		}
		NavigableSet<AdCandidate> candidateSet = this.loaderSets.get(slid);
		if (candidateSet != null && !candidateSet.isEmpty()) {
			int sizeBefore = candidateSet.size();
			// sizeBefore is captured before pruning so removals done by pruneExpired also count as
			// a change.
			pruneExpired(candidateSet);
			if (candidateSet.isEmpty()) {
				return null;
			}
			// Whitelisting applies only to marked slot keys; then loaders matching neither the
			// product nor the source id are passed over without removal.
			boolean whiteListed = slid.startsWith(StringDecoder.decode("")) && AdConfigManager.getInstance().isInWhiteList(productId);
			int sizeAfter = candidateSet.size();
			Iterator<AdCandidate> iterator = candidateSet.iterator();
			boolean changed = sizeAfter < sizeBefore;
			int poolId = -1;
			boolean currentFiltered = false;
			while (iterator.hasNext()) {
				AdCandidate candidate = iterator.next();
				AdLoader loader = candidate.loader;
				if (whiteListed && !(!TextUtils.isEmpty(loader.getProductId()) && loader.getProductId().equals(productId)
						|| !TextUtils.isEmpty(loader.getSourceId()) && loader.getSourceId().equals(sourceId))) {
					continue;
				}
				poolId = loader.getPoolId();
				boolean expired = candidate.isExpired();
				String name = "";
				if (expired) {
					if (AppContextHolder.isDebug()) {
						if (peek) {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name).append(StringDecoder.decode("")).toString();
						} else {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name).append(StringDecoder.decode("")).toString();
						}
					}
					reportStatistics(loader, 1);
					iterator.remove();
					logLoaderEvent(loader, null);
				} else {
					if (!loader.isUsed()) {
						String requestMessage = StringDecoder.decode("")
								+ productId + StringDecoder.decode("") + sourceId;
						// Held-back idle loaders stay in the set and the walk moves on to the next
						// entry.
						if (!allowIdle && isEnabled() && isIdle(loader)) {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId()).append(StringDecoder.decode(""))
									.append(loader.getPriority())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name)
									.append(StringDecoder.decode(""))
									.toString();
						} else {
							// The preferred loader can differ from the one being visited, so
							// filtering and marking apply to the preferred one.
							AdLoader preferred = selectPreferred(request, candidate, candidateSet).loader;
							if (!filterEnabled || !LoaderFilter.shouldSkip(preferred)) {
								// A filtered current loader is reported only once some other
								// loader is actually returned, so it is not counted when it would
								// have been served anyway.
								if (currentFiltered && preferred != current) {
									StatisticsReporter.reportFiltered(current.getStatisticsAdBean(), 1);
								}
								if (AppContextHolder.isDebug()) {
									if (peek) {
										new StringBuilder()
												.append(StringDecoder.decode(""))
												.append(slid)
												.append(StringDecoder.decode(""))
												.append(preferred.getPositionId())
												.append(StringDecoder.decode(""))
												.append(preferred.getHandler() != null ? preferred.getHandler().getName()
												: name).append(StringDecoder.decode("")).toString();
									} else {
										new StringBuilder()
												.append(StringDecoder.decode(""))
												.append(slid)
												.append(StringDecoder.decode(""))
												.append(preferred.getPositionId())
												.append(StringDecoder.decode(""))
												.append(preferred.getHandler() != null ? preferred.getHandler().getName()
												: name).append(StringDecoder.decode("")).toString();
									}
								}
								if (AppContextHolder.isDebug()) {
									String setMessage = StringDecoder.decode("") + slid
											+ StringDecoder.decode("") + candidateSet.toString();
								}
								if (!peek) {
									preferred.markUsed();
								}
								preferred.getStatisticsAdBean().setPrice(-1.0);
								return preferred;
							}
							String filterMessage = StringDecoder.decode("") + slid
									+ StringDecoder.decode("") + preferred.getPositionId()
									+ StringDecoder.decode("") + preferred.getPoolId()
									+ StringDecoder.decode("") + preferred.getAdId()
									+ StringDecoder.decode("");
							// When the preferred loader is the current one and filtered, reporting
							// is deferred through currentFiltered and the walk continues.
							if (current != null && preferred == current) {
								currentFiltered = true;
								continue;
							}
							StatisticsReporter.reportFiltered(preferred.getStatisticsAdBean(), 1);
						}
						continue;
					}
					if (AppContextHolder.isDebug()) {
						if (peek) {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name).append(StringDecoder.decode("")).toString();
						} else {
							StringBuilder builder = new StringBuilder()
									.append(StringDecoder.decode("")).append(slid)
									.append(StringDecoder.decode(""))
									.append(loader.getPositionId())
									.append(StringDecoder.decode(""));
							if (loader.getHandler() != null) {
								name = loader.getHandler().getName();
							}
							builder.append(name).append(StringDecoder.decode("")).toString();
						}
					}
					// Reached only for used loaders; unused ones always leave the branch above by
					// return or continue.
					reportStatistics(loader, 2);
					iterator.remove();
				}
				// Set after every removal above, so the empty check below only fires when this
				// call changed the set.
				changed = true;
			}
			// poolId holds the last loader visited, or -1 if every entry was passed over by the
			// whitelist check.
			if (changed && candidateSet.size() == 0) {
				onSlotEmptied(poolId);
			}
		}
		return null;
	}

	/**
	 * Counts the slot's loaders after pruning; with includeZero false idle loaders are left out.
	 * Null or unknown slots count as 0.
	 */
	public int countLoaders(String slid, boolean includeZero) {
		if (slid == null) {
			return 0;
		}

		NavigableSet<AdCandidate> list = null;
		boolean contains = loaderSets.containsKey(slid);
		if (contains) {
			list = loaderSets.get(slid);
			if (list != null && !list.isEmpty()) {
				pruneExpired(list);
			}
			List<AdCandidate> loads = new ArrayList<AdCandidate>();
			if (list != null) {
				for (AdCandidate candidate : list) {
					AdLoader loader = candidate.loader;
					if (loader == null)
						continue;
					if (includeZero) {
						loads.add(candidate);
					} else {
						if (isIdle(loader))
							continue;
						loads.add(candidate);
					}
				}
			}
			return loads.size();
		}
		return 0;
	}

	/**
	 * Adds a successfully loaded, unused loader to the slot's pool and renumbers positions.
	 * Handler state decides whether the pool is trimmed: a cached or waiting handler skips
	 * trimming, while a finished, cancelled or absent handler keeps it on.
	 */
	public void addLoader(String slid, AdLoader loader) {
		boolean remove = true;
		if (loader == null) {
			return;
		}
		String name = "";
		if (!loader.isLoadSuccess()) { // 若广告未成功加载则直接返回
			if (AppContextHolder.isDebug()) {
				new StringBuilder().append(StringDecoder.decode("")).append(slid)
						.append(StringDecoder.decode(""))
						.append(loader.getPositionId()).append(StringDecoder.decode(""))
						.append(loader.getHandler() != null ? loader.getHandler().getName() : name)
						.append(StringDecoder.decode("")).toString();
			}
			return;
		}

		if (loader.isUsed()) { // 若加载器已使用则直接返回
			if (AppContextHolder.isDebug()) {
				new StringBuilder().append(StringDecoder.decode("")).append(slid)
						.append(StringDecoder.decode(""))
						.append(loader.getPositionId()).append(StringDecoder.decode(""))
						.append(loader.getHandler() != null ? loader.getHandler().getName() : name)
						.append(StringDecoder.decode("")).toString();
			}
			return;
		}

		// Finished or cancelled outranks cached, and cached outranks waiting; only the first
		// matching state is marked on the loader.
		XYAdHandler handler = loader.getHandler();
		if (handler != null) {
			if (handler.isFinished() || handler.isCancelled()) {
				loader.markHandlerFinished();
			} else {
				if (handler.isCached()) {
					loader.markHandlerCached();
					remove = false;
				} else {
					if (handler.isWaiting()) {
						loader.markHandlerWaiting();
						remove = false;
					}
				}
			}
		}
		// The stored candidate wraps the target loader, not the passed-in loader itself, though
		// trimming and the handler checks use the passed-in one.
		AdLoader l = loader.getTargetLoader();

		boolean contains = loaderSets.containsKey(slid);
		NavigableSet<AdCandidate> list = null;
		if (contains) {
			list = loaderSets.get(slid);
			// ConcurrentHashMap never holds null values, so null here means the key vanished after
			// containsKey; a fresh set is made and stored by the put further down.
			if (list == null) {
				list = new ConcurrentSkipListSet<AdCandidate>();
			}
		} else {
			list = new ConcurrentSkipListSet<AdCandidate>();
			loaderSets.put(slid, list);
		}

		list.add(AdCandidate.of(l));
		if (AppContextHolder.isDebug()) {
			new StringBuilder().append(StringDecoder.decode("")).append(slid)
					.append(StringDecoder.decode("")).append(l.getPositionId())
					.append(StringDecoder.decode(""))
					.append(l.getHandler() == null ? "" : l.getHandler().getName())
					.append(StringDecoder.decode("")).toString();
		}
		if (remove) {
			trimToLimit(list, loader);
		}
		// Positions start at 1 when the handler has preloading on and the loader has a backup,
		// otherwise at 0.
		int position = (handler != null && handler.isPreloadEnabled() && loader.getBackupLoader() != null) ? 1 : 0;
		assignPositions(list, position);
		if (AppContextHolder.isDebug()) {
			new StringBuilder().append(StringDecoder.decode("")).append(slid)
					.append(StringDecoder.decode("")).append(l.getPositionId())
					.append(StringDecoder.decode("")).append(l.getPriority())
					.append(StringDecoder.decode(""))
					.append(l.getHandler() != null ? l.getHandler().getName() : name)
					.append(StringDecoder.decode("")).toString();
		}
		// Re-putting covers the case where the key was removed mid-call; if another thread
		// installed a different set in between, it is overwritten.
		loaderSets.put(slid, list);

		if (AppContextHolder.isDebug()) {
			String string = StringDecoder.decode("") + slid + StringDecoder.decode("") + list.toString();
		}

	}

	/**
	 * Numbers loaders in set order starting at sid, so starting at 1 with three entries gives 1, 2
	 * and 3.
	 */
	private void assignPositions(NavigableSet<AdCandidate> list, int sid) {
		if (list == null)
			return;
		for (Iterator<AdCandidate> itor = list.iterator(); itor.hasNext();) {
			AdLoader l = itor.next().loader;
			l.setPosition(sid++);
		}
	}

	/**
	 * Hook for subclasses, called when a prune or fetch empties a slot; it does nothing here.
	 */
	public void onSlotEmptied(int lid) {
	}

	/**
	 * Returns the live set stored in the map, so changes by the caller affect the pool directly.
	 * Null for a null or unknown slot; refrsh prunes expired and used entries first.
	 */
	public Set<AdCandidate> getLoaders(final String slid, boolean refrsh) {
		if (slid == null) {
			return null;
		}
		boolean contains = loaderSets.containsKey(slid);
		if (!contains) {
			return null;
		}

		NavigableSet<AdCandidate> list = loaderSets.get(slid);
		if (refrsh && list != null && list.size() > 0) {
			pruneExpired(list);
		}
		return list;
	}

	public Set<AdCandidate> getLoaderSet(String slid) {
		return this.getLoaders(slid, false);
	}

	/**
	 * A live view of every slot's set, reflecting later adds and removes.
	 */
	public Collection<? extends SortedSet<AdCandidate>> getAllSets() {
		return loaderSets.values();
	}

	/**
	 * Removes ad from the slot by AdCandidate equality; if that finds nothing, falls back to
	 * replaceSet, which matches by loader identity and swaps in a new set. An unknown slot or an
	 * already empty set is left alone.
	 */
	public void removeLoader(String slid, AdLoader ad) {
		String message = StringDecoder.decode("") + slid;

		if (slid == null) {
			return;
		}
		boolean contains = loaderSets.containsKey(slid);
		NavigableSet<AdCandidate> list;
		if (contains) {
			list = loaderSets.get(slid);
			if (AppContextHolder.isDebug()) {
				String setMessage = StringDecoder.decode("") + slid + StringDecoder.decode("") + list.toString();
			}
			if (!list.isEmpty()) {

				AdCandidate candidate = AdCandidate.of(ad);
				boolean remove = list.remove(candidate);
				String removeMessage = StringDecoder.decode("") + remove;
				if (remove) {
					new StringBuilder().append(StringDecoder.decode("")).append(slid)
							.append(StringDecoder.decode(""))
							.append(ad.getPositionId())
							.append(StringDecoder.decode(""))
							.append(ad.getHandler() == null ? "" : ad.getHandler().getName())
							.append(StringDecoder.decode("")).toString();
					if (AppContextHolder.isDebug()) {
						String setMessage = StringDecoder.decode("") + slid + StringDecoder.decode("") + list.toString();
					}
				} else {

					replaceSet(slid, list, candidate);
					if (AppContextHolder.isDebug()) {
						String setMessage = StringDecoder.decode("") + slid + StringDecoder.decode("")
								+ loaderSets.get(slid).toString();
					}
				}
			}
		}

	}

	/**
	 * Empties the set but keeps the key, so later adds reuse the same set object and holders of it
	 * see the emptying.
	 */
	public void clearSlot(String slid) {
		if (slid == null) {
			return;
		}

		String message = StringDecoder.decode("") + slid + StringDecoder.decode("");

		boolean contains = loaderSets.containsKey(slid);
		if (contains) {
			NavigableSet<AdCandidate> list = loaderSets.get(slid);
			if (list != null) {
				list.clear();
				if (AppContextHolder.isDebug()) {
					String setMessage = StringDecoder.decode("") + slid + StringDecoder.decode("") + list.toString();
				}
			}
		}

	}

	/**
	 * Merges without an exclusion set, so every new candidate is added.
	 */
	public void addLoaders(String slid, Set<AdCandidate> loaders) {
		mergeLoaders(slid, loaders, null);
	}

	/**
	 * Adds newLoaders to the slot's pool, creating the set if missing, then trims with the first
	 * new loader as reference. When valid is non-empty, candidates it contains are skipped.
	 * newLoaders is cleared at the end, so the caller's set is consumed; null or empty input
	 * changes nothing.
	 */
	public void mergeLoaders(String slid, Set<AdCandidate> newLoaders, final Set<AdCandidate> valid) {

		String message = StringDecoder.decode("") + slid + StringDecoder.decode("");
		if (newLoaders == null || newLoaders.isEmpty()) {
			String emptyMessage = StringDecoder.decode("") + slid + StringDecoder.decode("");
		} else {
			String newMessage = StringDecoder.decode("") + slid + StringDecoder.decode("")
					+ newLoaders.toString();
			// combine old loaders and new loaders
			NavigableSet<AdCandidate> combined = loaderSets.get(slid);
			if (combined == null) {
				combined = new ConcurrentSkipListSet<AdCandidate>();
				loaderSets.put(slid, combined);
			}

			if (valid != null && valid.size() != 0) {
				for (AdCandidate candidate : newLoaders) {
					if (!valid.contains(candidate)) {
						combined.add(candidate);
					} else {
						String skipMessage = StringDecoder.decode("") + slid + StringDecoder.decode("")
								+ candidate.loader.getPositionId() + StringDecoder.decode("");
					}
				}
			} else {
				combined.addAll(newLoaders);
			}

			// The reference loader is the first of newLoaders even if valid made it skip that
			// candidate.
			AdLoader l = newLoaders.iterator().next().loader;
			trimToLimit(combined, l);

			String combinedMessage = StringDecoder.decode("") + slid + StringDecoder.decode("") + combined.toString();

			newLoaders.clear();
			String clearedMessage = StringDecoder.decode("") + slid + StringDecoder.decode("") + newLoaders.toString();
		}
	}

	/**
	 * Lists the position ids of a slot's loaders in set order; an unknown slot yields only the
	 * opening text. reportStatistics attaches it as detail.
	 */
	public String describeSlot(String slid) {
		StringBuilder builder = new StringBuilder(StringDecoder.decode(""));

		NavigableSet<AdCandidate> set = loaderSets.get(slid);
		if (set != null) {
			builder.append(StringDecoder.decode(""));
			builder.append(slid);
			builder.append(StringDecoder.decode(""));
			for (AdCandidate candidate : set) {
				builder.append(candidate.loader.getPositionId());
				builder.append(StringDecoder.decode(""));
			}
		}
		return builder.toString();
	}

	/**
	 * from is dereferenced on every path that builds a message, so it must be non-null. With
	 * force-enabled off only messages are built; with it on and from in cache mode 0, from is
	 * linked to the replacement target when it has a handler.
	 */
	private void logLoaderEvent(AdLoader from, AdLoader to) {

		if (!AdConfigManager.getInstance().isForceEnabled()) {
			StringDecoder.decode("");
			String msg = StringDecoder.decode("") + from.getSource().getSourceType()
					+ StringDecoder.decode("") + from.getProductId() + " " + from.getPositionId() + " "
					+ from.getPriority() + StringDecoder.decode("");
			StringDecoder.decode("");
			String detail = StringDecoder.decode("") + from.getProductId() + " " + from.getPositionId()
					+ StringDecoder.decode("");
			return;
		}

		StringDecoder.decode("");
		StringDecoder.decode("");
		// Linking happens only for cache mode 0 loaders; other modes only build a message.
		if (from != null && from.getCacheMode() == 0) {
			StringDecoder.decode("");
			String msg = StringDecoder.decode("") + from.getSource().getSourceType()
					+ StringDecoder.decode("") + from.getProductId() + " " + from.getPositionId() + " "
					+ from.getPriority() + StringDecoder.decode("");
			XYAdHandler handler = from.getHandler();

			if (handler != null) {
				LoaderLinker.link(from, to);
			} else {
				StringDecoder.decode("");
				StringDecoder.decode("");
			}

			StringDecoder.decode("");
			String done = StringDecoder.decode("") + from.getSource().getSourceType()
					+ StringDecoder.decode("") + from.getProductId() + " " + from.getPositionId() + " "
					+ from.getPriority() + StringDecoder.decode("");
			return;
		}
		StringDecoder.decode("");
		String msg = StringDecoder.decode("") + from.getSource().getSourceType()
				+ StringDecoder.decode("") + from.getProductId() + " " + from.getPositionId() + " "
				+ from.getPriority() + StringDecoder.decode("");
	}

	/**
	 * Sends the loader's statistics bean with the given code, 1 for expired and 2 for used in this
	 * class, along with the handler's slot id and the position id. Null loaders are ignored.
	 */
	private void reportStatistics(AdLoader loader, int i) {
		if (loader == null) {
			return;
		}
		StatisticsBean sb = loader.getStatisticsAdBean();
		String slid = null;
		if (loader.getHandler() != null) {
			slid = loader.getHandler().getSlotId();
		}
		// The slot id comes from the handler, not from the key the loader was stored under;
		// without a handler it stays null and no detail is set.
		if (!TextUtils.isEmpty(slid)) {
			sb.setDetail(describeSlot(slid));
		}
		StatisticsReporter.report(sb, slid, i, loader.getPositionId());
	}
}
