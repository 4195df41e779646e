/*
 * Wraps an AdLoader so it can be ordered; compareTo treats the same loader instance as equal and
 * breaks any remaining ties by identity hash.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** A loader in the selector's ordered set: the higher ecpm first, then the higher weight, then the lower order. */
public class LoaderCandidate implements Comparable<LoaderCandidate> {
    public final AdLoader loader;

    public LoaderCandidate(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compareTo(LoaderCandidate other) {
        if (loader == other.loader) {
            return 0;
        }
        // The arguments are swapped to get descending order: ecpm 5 against 3 gives a negative
        // result, so the 5 sorts first.
        int byEcpm = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        if (byEcpm != 0) {
            return byEcpm;
        }
        int byWeight = Integer.compare(other.loader.getWeight(), loader.getWeight());
        if (byWeight != 0) {
            return byWeight;
        }
        int byOrder = Integer.compare(loader.getOrder(), other.loader.getOrder());
        if (byOrder != 0) {
            return byOrder;
        }
        // Keeps distinct loaders with equal ecpm, weight and order from counting as duplicates in
        // a sorted set.
        return Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }
}
