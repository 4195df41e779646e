/*
 * Abstract ad-position controller built on AdChainController that hands its scheduling decisions
 * to an AdLoadScheduler. release resets and initialises the scheduler. It then either goes
 * straight to bidding when isCacheReady is true, or asks requester for the ad list. The list
 * callback stores the list, passes it to the scheduler and calls startLoad, which bids when no
 * items exist and otherwise lets the scheduler request loads. requester is not assigned in this
 * class, so it must be set before release runs.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.List;

public abstract class AdPositionController extends AdChainController {
    public static final String LOG_TAG;
    public String sourceId;
    public AdListRepository requester;
    public List<AdItem> adItems;
    public final AdScheduleCallback strategy2;

    public AdPositionController(AdContext2 adContext, PositionConfigBean positionConfigBean) {
        super(adContext);
        won = true;
        // The scheduler keeps a reference back to this controller; prepareRequest resets it and
        // destroy releases it.
        strategy2 = new AdLoadScheduler(this);
    }

    /**
     * adItems and the scheduler share one list reference, and the scheduler must hold the entries
     * before startLoad asks it to load.
     */
    private void onAdsLoaded(List ads) {
        adItems = ads;
        strategy2.setEntries(ads);
        startLoad();
    }

    public void startLoad() {
        if (destroyed) {
            return;
        }
        loaders.clear();
        // Empty means the superclass reports empty or no items arrived (null or size 0); in that
        // case loading is skipped in favour of bidding.
        if (isEmpty()) {
            String string = logTag + StringDecoder.decode("");
            startBidding();
        } else {
            traceLog.append(sourceId).append(StringDecoder.decode(""));
            strategy2.requestLoad();
            loadState.first = head;
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader newLoader, AdLoader oldLoader) {
        return strategy2.comparePriority(newLoader, oldLoader);
    }

    @Override
    public void onReset() {
        strategy2.clearAll();
    }

    @Override
    public void scheduleLoad() {

    }

    @Override
    public void releaseLoaders(boolean parallelEndSuccess) {

    }

    @Override
    public void release() {
        String startString = logTag + StringDecoder.decode("") + sourceId + StringDecoder.decode("");
        // Runs before the direct-mode check, so the scheduler is reset and the record saved even
        // when no list is fetched.
        prepareRequest();
        if (isDirectMode()) {
            return;
        }
        if (isCacheReady()) {
            String string = sourceId + StringDecoder.decode("");
            onCacheMiss();
            startBidding();
        } else {
            // Asynchronous: the list reaches startLoad only through onAdsLoaded.
            requester.loadList(list -> onAdsLoaded(list));
        }
    }

    @Override
    public boolean isPrefixAvailable(AdLoader adLoader) {
        return strategy2.tryLoadNext(adLoader);
    }

    public void prepareRequest() {
        strategy2.clearAll();
        strategy2.init(cacheKey, logTag, getLogTag());
        requester.saveRecord(getLogTag(), logTag);
    }

    public boolean isDirectMode() {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        strategy2.destroy();
        adItems = null;
    }

    public boolean isEnabled() {
        return DebugConfig.isDebug();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() || adItems == null || adItems.size() == 0;
    }

    @Override
    public void onParallelLoad(AdLoader adLoader) {
        // false marks a parallel load here, while onAdLoad passes true; the scheduler hears of the
        // loader before and after the superclass handles it.
        strategy2.loadAd(adLoader, false);
        super.onParallelLoad(adLoader);
        strategy2.onLoadComplete(adLoader, false);
    }

    @Override
    public void onAdLoad(AdLoader adLoader) {
        strategy2.loadAd(adLoader, true);
        super.onAdLoad(adLoader);
        strategy2.onLoadComplete(adLoader, true);
    }

    public abstract boolean isCacheReady();

    public abstract boolean hasCache();

    public void onCacheMiss() {

    }

    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void requestAds() {
        // Debug builds only: walks the chain from head through getNext to describe each loader and
        // the current one; super.requestAds runs in every case.
        if (isEnabled()) {
            getLogTag();
            String string = logTag + StringDecoder.decode("");
            for (AdLoader current = head; current != null; current = current.getNext()) {
                String s = strategy2.describeLoader(current);
                getLogTag();
                String string2 = logTag + StringDecoder.decode("") + current.getAdId() + StringDecoder.decode("") + current.getIndex() + StringDecoder.decode("") + s;
            }
            if (currentLoader != null) {
                getLogTag();
                String string3 = logTag + StringDecoder.decode("") + currentLoader.getAdId() + StringDecoder.decode("") + currentLoader.getIndex() + StringDecoder.decode("") + currentLoader.getStatus() + StringDecoder.decode("");
            }
            getLogTag();
            String string4 = logTag + StringDecoder.decode("");
        }
        super.requestAds();
    }

    @Override
    public boolean canLoad(AdLoader adLoader) {
        // A ready loader may load even when the superclass would refuse it.
        return super.canLoad(adLoader) || adLoader.isReady();
    }

    static {
        LOG_TAG = StringDecoder.decode("");
    }
}
