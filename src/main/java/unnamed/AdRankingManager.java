/*
 * Turns the position config's ad entries into ranked candidates and attaches a loader for each to
 * the parent chain. loadList moves the work to a background thread, where dispatchSortedAds runs
 * getList, sortList, filterList and mergeList in that order. The callback then gets the result on
 * the main thread. Call saveRecord before loading so log strings have their tag. The parent chain,
 * position config and request params are read during the merge, so they must be set by then.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ranks candidate ads in memory before handing them to one loader chain.
 */
public class AdRankingManager implements AdListRepository {

    /**
     * Set by saveRecord; logTag prefixes every log string built here and concatenates as "null" if
     * saveRecord has not run.
     */
    public String positionId;
    public String logTag;
    /**
     * Passed on as LoadParams.bidMode by createSelectionParams.
     */
    public boolean preloadEnabled;
    /**
     * Source of the candidate list, replaceable through applyPositionConfig; getList dereferences
     * it, so it must be non-null when a load runs.
     */
    public PositionConfigBean positionConfig;
    /**
     * Supplies the placement key, context and handler for loader creation, and receives every
     * loader that mergeList creates.
     */
    public AdLoaderChain parentLoader;
    public AdContext2 requestParams;

    public AdRankingManager(AdLoaderChain loader, PositionConfigBean config, AdContext2 requestParams, boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
        this.positionConfig = config;
        this.parentLoader = loader;
        this.requestParams = requestParams;
    }

    /**
     * The order matters: filterList gives equal prices a shared rank only when they are adjacent,
     * which sorting ensures, and mergeList copies those ranks onto the loaders.
     */
    private void dispatchSortedAds(final AdResultCallback callback) {
        // Log start order
        String logStr1 = logTag + EncodedStrings.decode("");
        // Rerank
        List<AdItem> sortList = sortList(this.getList(), new PriceDescendingComparator());
        // Assign ranks
        List<AdItem> finalList = filterList(sortList);
        // Log final
        String logStr4 = logTag + EncodedStrings.decode("") + finalList.size();

        // Merge
        final List<AdItem> sortedAds = mergeList(finalList);

        // The pipeline runs on a background thread, so the result is posted back to match the
        // callback's main-thread contract.
        ThreadUtils3.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(sortedAds);
            }
        });
    }

    @Override
    public void saveRecord(String positionId, String logTag) {
        this.logTag = logTag;
        this.positionId = positionId;
    }

    @Override
    public void loadList(@MainThread final AdResultCallback<List<AdItem>> callback) {

        // Returns at once; sorting and loader creation happen off the calling thread.
        ThreadUtils3.runOnBackground(new Runnable() {
            @Override
            public void run() {
                dispatchSortedAds(callback);
            }
        });
    }

    @Override
    public void applyPositionConfig(PositionConfigBean bean) {
        positionConfig = bean;
    }

    /**
     * In-memory ad list.
     */
    @Override
    public List<AdItem> getList() {
        // A fresh AdItem is made for each config entry on every call, so sorting and ranking never
        // touch an earlier result. A null or empty config yields an empty list, and the callback
        // then gets an empty unmodifiable list.
        List<AdItem> adItems = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();
        if(adConfig != null && adConfig.size() > 0){
            for(PositionConfigBean.PositionConfigItem ads : adConfig){
                AdItem adItem = new AdItem();
                adItem.config = ads;
                adItems.add(adItem);
            }
        }
        return adItems;
    }

    @Override
    public List<AdItem> sortList(List<AdItem> list, Comparator<AdItem> comparator) {
        // Sorts the given list in place with PriceDescendingComparator; Collections.sort is
        // stable, so equal-price items keep their config order.
        Collections.sort(list, new PriceDescendingComparator());
        return list;
    }

    /**
     * Mark rank for sorted candidates.
     */
    @Override
    public List<AdItem> filterList(List<AdItem> list) {
        // Keep the current order and annotate rank numbers.
        int rank = 0;
        // The sentinel makes the first item raise rank to 1, unless its price is exactly -999.0,
        // in which case it keeps rank 0.
        double lastECPM = -999.0D;
        for (int index = 0; index < list.size(); ++index) {
            AdItem adItem = list.get(index);
            double currentECPM = adItem.config.getEcpmPrice();
            // Increment rank only when eCPM changes
            if (lastECPM != currentECPM) {
                // Dense ranking: prices 5.0, 5.0, 3.0, 1.0 get ranks 1, 1, 2, 3; an unsorted 5.0,
                // 3.0, 5.0 would instead get 1, 2, 3.
                ++rank;
            }
            adItem.rank = rank;
            if (DebugConfig.isDebug()) {
                String logMessage = logTag + EncodedStrings.decode("") + adItem.config.getAdId()
                        + EncodedStrings.decode("") + currentECPM + EncodedStrings.decode("") + rank;
            }
            lastECPM = currentECPM;
        }

        return list;
    }

    /**
     * Create loaders and build the final chain list.
     */
    @Override
    public List<AdItem> mergeList(List<AdItem> sortedAds) {
        String logStr4 = logTag + EncodedStrings.decode("");
        List<AdItem> result = new ArrayList<>();
        // Looked up once and shared by every candidate in this merge.
        AdSourceManager.AdSourceSnapshot sourceConfig = AdConfigManager.getInstance().getPositionConfig(requestParams.getAdPositionType());
        boolean blocked = false;
        // Only debug builds get a log object; otherwise null is passed as the filter to
        // resolveCandidate.
        AdDebugLog debugLog = AppSdk.isDebug() ? new AdDebugLog() : null;

        AdSessionBinder binder = new AdSessionBinder(parentLoader.getPlacementKey());

        // One params object is built up front and reused for every candidate.
        AdWaterfall.LoadParams preconfig = this.createSelectionParams();

        for (int i = 0; i < sortedAds.size(); i++) {
            AdItem adItem = sortedAds.get(i);

            AdWaterfall.LoadResult item = this.resolveCandidate(adItem.config, sourceConfig, preconfig, debugLog);
            // OR-accumulated so that any skipped candidate triggers the single toast after the
            // loop.
            blocked = blocked | item.skipped;

            AdLoader adPlacementLoader = item.loader;
            // A candidate with no loader is left out of both the result and the chain; the others
            // keep their ranks, so ranks 1, 2, 3 with rank 2 dropped leave 1 and 3.
            if(adPlacementLoader == null){
                continue;
            }

            // Binding first sets adItem.loader, which the debug loop below reads for every item in
            // the result.
            this.bindLoader(adItem, adPlacementLoader);
            result.add(adItem);

            //Loader session record
            binder.bindLoader(adPlacementLoader);

            // Loaders are appended in price order, so the chain's order follows the ranking.
            parentLoader.appendLoader(adPlacementLoader);
        }
        if (blocked) {
            Toast.makeText(AppSdk.getApplicationContext(), EncodedStrings.decode(""), Toast.LENGTH_SHORT).show();
        }

        if (DebugConfig.isDebug() && result.size() > 0) {
            // Log final list
            for (int index = 0; index < result.size(); ++index) {
                AdItem adItem = result.get(index);
                // Log ad id, source and rank
                String logMessage = logTag + EncodedStrings.decode("") + adItem.config.getAdId()
                        + EncodedStrings.decode("") + adItem.loader.getSource()
                        + EncodedStrings.decode("") + adItem.loader.rank
                        + EncodedStrings.decode("");
            }
        }


        // Callers get a read-only view of the merged list.
        List<AdItem> list = Collections.unmodifiableList(result);

        logAds(list);

        return list;
    }

    /**
     * Build shared loader creation params.
     *
     */
    public AdWaterfall.LoadParams createSelectionParams() {
        AdWaterfall.LoadParams params = new AdWaterfall.LoadParams();
        params.positionKey = parentLoader.placementKey;
        params.bidMode = preloadEnabled;
        params.context = parentLoader.context;
        params.config = positionConfig;
        params.adHandler = parentLoader.handler;
        params.adRequest = requestParams.getBuilder().getRequest();
        params.requestTime = requestParams.getBuilder().getRequestTime();
        return params;
    }

    /**
     * Bind the item's rank to its loader.
     *
     */
    public void bindLoader(AdItem adItem, AdLoader adPlacementLoader) {
        // Copies the rank so the loader carries it once it sits in the parent chain.
        adPlacementLoader.rank = adItem.rank;
        adItem.loader = adPlacementLoader;
    }

    /**
     * Create or inspect one loader.
     *
     */
    public AdWaterfall.LoadResult resolveCandidate(PositionConfigBean.PositionConfigItem config,
                                                                  final AdSourceManager.AdSourceSnapshot sourceConfig,
                                                                  final AdWaterfall.LoadParams preconfig, @Nullable final AdFilter afsAdLoaderFilter) {
        // The returned result may hold no loader, and may also hold error text explaining why.
        AdWaterfall.LoadResult item = AdWaterfall.tryLoadItem(preconfig, config, sourceConfig, afsAdLoaderFilter);

        if (item.loader == null && !TextUtils.isEmpty(item.error)) {
            String logMessage = this.logTag + item.error;
        }

        return item;
    }

    /**
     * Log final candidates.
     *
     */
    public void logAds(List<AdItem> result) {
        String positionId = this.logTag + EncodedStrings.decode("");
    }

    public static final class PriceDescendingComparator implements Comparator<AdItem> {
        @Override
        public int compare(AdItem first, AdItem second) {
            double price1 = first.config.getEcpmPrice();
            double price2 = second.config.getEcpmPrice();
            // Higher price sorts first: comparing 3.0 with 5.0 returns 1, so 5.0 is placed ahead;
            // equal prices return 0.
            return price1 == price2 ? 0 : price1 > price2 ? -1 : 1;
        }
    }
}
