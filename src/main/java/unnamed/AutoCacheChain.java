/*
 * Sets an AdRankingManager as the inherited requester and answers the cache questions from
 * isCached(). isSupported looks at the link's own cached loader before asking its parent, and
 * showing goes through AdShowHandler.
 */
package unnamed;

import android.app.Activity;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/**
 * The link of a position on an auto strategy (AdWaterfall): when it starts, its sources are ranked by
 * ecpm (AdRankingManager) and then loaded a few levels at a time (AdLoadScheduler).
 */
public class AutoCacheChain extends AdPositionController {

    public AutoCacheChain(AdContext2 adContext, PositionConfigBean config) {
        // The public constructor never bids; only the package-private one, used by
        // AutoBiddingChain, sets bidMode.
        this(adContext, config, false);
    }

    AutoCacheChain(AdContext2 adContext, PositionConfigBean config, boolean bidMode) {
        super(adContext, config);
        requester = new AdRankingManager(this, config, adContext, bidMode);
    }

    /** The position's cache holds an ad already: no ranking, the chain goes on with it. */
    @Override
    public boolean isCacheReady() {
        return isCached();
    }

    @Override
    public boolean hasCache() {
        return isCached();
    }

    /** The link can show its loaded ad, else its parent link may. */
    @Override
    public boolean isSupported() {
        AdLoader loader = findCachedLoader(true);
        if (loader != null) {
            // A cached but invalid loader answers false at once. The parent is consulted only when
            // no cached loader is found, and no parent means false.
            return !loader.isInvalid();
        }
        return parent != null && parent.isSupported();
    }

    @Override
    public void showAd(Activity activity, int window) {
        AdShowHandler.showAd(this, activity, window);
    }
}
