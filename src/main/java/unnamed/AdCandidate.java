package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** A cached loader as a cache pool lists it, with when it was cached. */
public class AdCandidate {
    public final AdLoader adId;
    public final long cachedAt;

    public AdCandidate(AdLoader loader, long cachedAt) {
        this.adId = loader;
        this.cachedAt = cachedAt;
    }
}
