/*
 * Wraps one loader for a pool's sorted set, and identity comes from the loader object itself.
 * equals and hashCode use the loader reference and its identity hash, so the same loader added
 * twice counts once even when cachedAt differs. Age is measured with elapsedRealtime, which keeps
 * counting during deep sleep and ignores wall-clock changes. marked is volatile, so a report on
 * one thread and a pool read on another see the same value.
 */
package unnamed;

import android.os.SystemClock;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/**
 * A loaded loader as a pool (AdPoolManager) keeps it, with when it was cached. A pool's set is ordered
 * best first: the higher score (ecpm, DescendingScoreComparator), then the one cached earlier.
 * The cached-ad report (AdPicker, AdStartManager) marks the entries it has reported.
 */
public class AdCandidate implements Comparable<AdCandidate> {
    public final AdLoader adId;
    public final AdLoader loader;
    public final long cachedAt;
    /** What the cached-ad report tells of the entry. */
    public final Request request;
    private volatile boolean marked;

    public AdCandidate(AdLoader loader, long cachedAt) {
        this.adId = loader;
        this.loader = loader;
        this.cachedAt = cachedAt;
        this.request = new Request();
    }

    public static AdCandidate of(AdLoader loader) {
        return new AdCandidate(loader, SystemClock.elapsedRealtime());
    }

    public long getTimestamp() {
        return cachedAt;
    }

    public long getLoadedAt() {
        return cachedAt;
    }

    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - cachedAt;
    }

    /** Stale: kept in the pool, or loaded, longer than a loaded ad stays good (AdLoader.EXPIRE_MS). */
    public boolean isExpired() {
        // True as soon as either the time in the pool passes AdLoader.EXPIRE_MS or the loader's
        // own isExpired is true.
        return SystemClock.elapsedRealtime() - cachedAt > AdLoader.EXPIRE_MS || loader.isExpired();
    }

    public boolean isStale() {
        return isExpired();
    }

    public double getScore() {
        return loader.getEcpm();
    }

    public String getSourceName() {
        return loader.getSourceType();
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setShown(boolean shown) {
        setMarked(shown);
    }

    @Override
    public int compareTo(AdCandidate other) {
        // The same loader yields 0 before any other test, so compareTo agrees with equals and a
        // sorted set never holds one loader twice.
        if (loader == other.loader) {
            return 0;
        }
        int byScore = new DescendingScoreComparator().compare(this, other);
        if (byScore != 0) {
            return byScore;
        }
        // On a score tie the earlier cache time sorts first. For example, two ads at equal ecpm
        // cached at 1000 and 1500 ms order as 1000 before 1500.
        if (cachedAt != other.cachedAt) {
            return cachedAt < other.cachedAt ? -1 : 1;
        }
        // This is the last tie-break, so that different loaders with equal score and time still
        // get an order rather than the 0 a sorted set would take as a duplicate.
        return Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdCandidate && ((AdCandidate) o).loader == loader;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(loader);
    }

    @Override
    public String toString() {
        return loader.getPositionId() + "@" + loader.getEcpm();
    }

    /** The entry's source (place), position and price, as the report gives them. */
    public class Request {
        public int getSourceId() {
            return loader.getPlaceId();
        }

        public String getAdSpace() {
            return loader.getPositionId();
        }

        public double getPrice() {
            return loader.getPrice();
        }

        public StatisticsBean getStatisticsAdBean() {
            return loader.getStatisticsAdBean();
        }
    }
}
