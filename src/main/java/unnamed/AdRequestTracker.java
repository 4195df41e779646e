/*
 * Collects one ad position's load attempt into a single AdRequestRecord and sends it through
 * StatisticsReporter. Callers fill the record from a PositionConfigBean (fillRecord,
 * applyAutoStrategy or applyCacheStrategy). markLoadStarted then reports the start, and
 * performLoad or the onLoad callbacks add timing, prices, status and a result code found by
 * walking the handler's AdLoaderChain before reporting. Two AtomicBoolean flags, initialized and
 * loadInProgress, decide whether ensureInitialized runs the load again, and both are cleared once
 * a failure report is sent. Several entry points do nothing unless the SDK config reports silent
 * mode.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdRequestTracker {

    public static final String LOG_TAG = StringDecoder.decode("");

    /**
     * MODE_REQUEST makes notifyStatus start the load record when no request id exists yet;
     * MODE_CACHE only sets the silent flag.
     */
    public static final int MODE_CACHE = 0;
    public static final int MODE_REQUEST = 1;
    private final AdRequestRecord adRecord;
    private final String positionName;
    /**
     * Set by markInitialized and cleared by a reported load result; performLoad uses compareAndSet
     * on it, so it calls markInitialized only while the flag is false.
     */
    private final AtomicBoolean initialized;
    /**
     * Set by performLoad only after its request-id and position-id checks pass.
     */
    private final AtomicBoolean loadInProgress;
    /**
     * Null until the first logRequestTiming call and again after resetRecord; computeElapsed falls
     * back to the current uptime while it is null.
     */
    private Long lastRequestTime;

    public AdRequestTracker(String posName) {
        positionName = posName;
        adRecord = new AdRequestRecord();
        adRecord.setPosName(posName);
        initialized = new AtomicBoolean(false);
        loadInProgress = new AtomicBoolean(false);
    }

    /**
     * Stamps the package name and raises the initialized flag; markLoadStarted, ensureInitialized
     * and performLoad all call it.
     */
    private void markInitialized() {
        adRecord.setPackageName(AppInfoProvider.getPackageName());
        String log = StringDecoder.decode("") + adRecord.getRequestId();
        initialized.set(true);
    }

    private void retryLoad(XYAdHandler adHandler) {
        StringDecoder.decode("");
        performLoad(adHandler);
    }

    /**
     * A level-0 WaterfallAdManager stands in front of the chain, so walks start from its
     * downstream node. Any other node comes back unchanged, and a null downstream sends callers
     * into their -2 branch.
     */
    private AdLoaderChain unwrapNode(AdLoaderChain node) {
        if (node.getLevel() == 0 && node instanceof WaterfallAdManager) {
            node = ((WaterfallAdManager) node).getDownstream();
        }
        return node;
    }

    /**
     * Runs performLoad again when either flag is false, first marking initialized if that flag is
     * the false one. When both flags are true, a load is in progress and nothing is repeated.
     */
    private void ensureInitialized(XYAdHandler adHandler) {
        boolean hasId = initialized.get();
        boolean hasProgress = loadInProgress.get();
        if (!hasId || !hasProgress) {
            if (!hasId) {
                StringDecoder.decode("");
                markInitialized();
            } else {
                StringDecoder.decode("");
            }
            retryLoad(adHandler);
        }
    }

    private void reportFailure(AdLoaderChain chain) {
        // The fail code is resolveSuccessCode's answer, i.e. the level of the first ready or
        // filled node up the chain, or a negative code.
        adRecord.setFailCode(resolveSuccessCode(chain));
        StringDecoder.decode("");
        StatisticsReporter.report(adRecord);
    }

    // A 500 on a slot that is not yet locked locks it and skips this report
    private void handleLoadResult(XYAdHandler adHandler) {
        boolean shouldReport = true;
        if (adRecord.getErrorCode() == 500) {
            String key = adRecord.getFailMessage();
            if (!TextUtils.isEmpty(key)) {
                AdSlotState state = adHandler.getSlotState(key);
                if (!state.isLocked()) {
                    state.setLocked(true);
                    shouldReport = false;
                }
            }
        }
        // The result code is stored whether or not this call reports.
        adRecord.setResultCode(resolveResultCode(adHandler.getChain()));
        if (shouldReport) {
            // Clearing both flags lets the next ensureInitialized call mark and load again from
            // scratch.
            loadInProgress.set(false);
            initialized.set(false);
            reportFailure(adHandler.getChain());
        } else {
            StringDecoder.decode("");
        }
    }

    /**
     * Acts only when a config exists and the SDK is initialized. Setting silent here is what
     * markLoadStarted and the load callbacks later require.
     */
    private void notifyStatus(int type, String key) {
        AdConfig config = AppSdk.getConfig();
        if (config != null && AppSdk.isInitialized()) {
            config.setSilent(true);
            if (type == MODE_REQUEST && TextUtils.isEmpty(adRecord.getRequestId())) {
                markLoadStarted(key);
            }
        }
    }

    /**
     * Returns -1 for a null chain and -2 when unwrapping yields null, then climbs parents from the
     * unwrapped node. A filled node returns the current code, which starts at -2. For a node that
     * is not shown: if it is completed and the chain won, the answer is 0; if it is invalid and
     * not won, the answer is its level; if it is invalid and won, the answer is the first
     * not-shown loader's code, or -2. Otherwise the walk climbs. Example: a not-shown, invalid,
     * not-won node at level 3 gives 3. Climbing past a root ends at -2.
     */
    private int resolveResultCode(AdLoaderChain chain) {
        StringDecoder.decode("");
        int result = -1;
        if (chain == null) {
            StringDecoder.decode("");
            return -1;
        }
        AdLoaderChain node = unwrapNode(chain);
        int code = -2;
        if (node == null) {
            StringDecoder.decode("");
            return -2;
        }
        do {
            String log = StringDecoder.decode("") + node.getLevel();
            boolean filled = node.isFilled();
            boolean shown = node.isShown();
            if (filled) {
                log = StringDecoder.decode("") + node.getLevel();
                return code;
            }
            if (!shown) {
                boolean invalid = !node.checkChainValid();
                // Completion is read from the current node, but winning is read from the chain
                // passed in.
                if (node.isCompleted() && chain.isWon()) {
                    code = 0;
                    log = StringDecoder.decode("") + "0";
                    return code;
                }
                if (invalid) {
                    if (!node.isWon()) {
                        code = node.getLevel();
                        log = StringDecoder.decode("") + code;
                        return code;
                    }
                    AdLoader loader = node.findFirstNotShown();
                    if (loader != null) {
                        code = loader.getLoaderCode();
                    }
                    log = StringDecoder.decode("") + code;
                    return code;
                }
                if (node.getParent() == null) {
                    StringDecoder.decode("");
                    return code;
                }
                node = node.getParent();
            } else {
                if (node.getParent() == null) {
                    StringDecoder.decode("");
                    result = -2;
                }
                node = node.getParent();
            }
        } while (node != null);
        code = result;
        return code;
    }

    /**
     * A null adInfo gives a null filter key, which markLoadStarted then ignores.
     */
    private String resolveKey(AdInfo2 adInfo) {
        return adInfo != null ? adInfo.getAdId() : null;
    }

    /**
     * Strategy type 0. Status becomes 1 when the position has ad config items and 2 when the list
     * is null or empty.
     */
    public void applyAutoStrategy(PositionConfigBean posConfig) {
        adRecord.setStrategyType(0);
        adRecord.setStrategyId(posConfig.getAutoStrategyId());
        adRecord.setStrategyTypeName(posConfig.getAutoStrategyType());
        boolean isValid = posConfig.getAdConfig() != null && posConfig.getAdConfig().size() > 0;
        if (isValid)
            markStatusLoaded();
        else
            markSkipped();
    }

    public void setStartTime(long time) {
        adRecord.setAdStartTime(time);
    }

    /**
     * The priority comes from the last config item, or 0 when the list is null or empty; for item
     * priorities 5 then 3, the record gets 3.
     */
    public void fillRecord(PositionConfigBean posConfig, String tag) {
        adRecord.setPosName(positionName);
        adRecord.setAdPosName(posConfig.getAdPosName());
        adRecord.setAdPositionType(posConfig.getAdPositionType());
        adRecord.setAdPositionTypeName(posConfig.getAdPositionTypeName());
        adRecord.setVAdPosId(posConfig.getVAdPosId());
        adRecord.setVadPosName(posConfig.getVadPosName());
        adRecord.setStgId(posConfig.getStgId());
        adRecord.setStgName(posConfig.getStgName());
        adRecord.setCrowdId(posConfig.getCrowdId());
        adRecord.setSourceTag(tag);
        PositionConfigBean.PositionConfigItem lastItem = null;
        if (posConfig.getAdConfig() != null && posConfig.getAdConfig().size() > 0) {
            lastItem = posConfig.getAdConfig().get(posConfig.getAdConfig().size() - 1);
        }
        int priority = lastItem != null ? lastItem.getPriorityS() : 0;
        adRecord.setPriority(priority);
    }

    public AdRequestRecord getAdRecord() {
        return adRecord;
    }

    /**
     * Needs silent mode. The start time uses uptime, and an empty key keeps the earlier filter key
     * rather than clearing it. The load report goes out after markInitialized.
     */
    public void markLoadStarted(String key) {
        if (!AppSdk.getConfig().isSilent()) {
            StringDecoder.decode("");
            return;
        }
        adRecord.setLoadStartMs(SystemClock.uptimeMillis());
        if (!TextUtils.isEmpty(key)) {
            adRecord.setFilterKey(key);
        }
        StringDecoder.decode("");
        markInitialized();
        StatisticsReporter.reportLoad(adRecord);
    }

    /**
     * Only the first call after construction or resetRecord stores the uptime; later calls leave
     * lastRequestTime as it was.
     */
    public void logRequestTiming(XYAdHandler adHandler, String positionId, String source) {
        if (!AppSdk.getConfig().isSilent()) {

            return;
        }
        ensureInitialized(adHandler);
        if (lastRequestTime == null) {
            long now = SystemClock.uptimeMillis();
            String log = StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + source
                    + StringDecoder.decode("") + now;
            lastRequestTime = now;
        } else {
            String log = StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + source
                    + StringDecoder.decode("")
                    + SystemClock.uptimeMillis()
                    + StringDecoder.decode("") + lastRequestTime;
        }
    }

    /**
     * Same as applyAutoStrategy but with strategy type 1.
     */
    public void applyCacheStrategy(PositionConfigBean posConfig) {
        adRecord.setStrategyType(1);
        adRecord.setStrategyId(posConfig.getAutoStrategyId());
        adRecord.setStrategyTypeName(posConfig.getAutoStrategyType());
        boolean isValid = posConfig.getAdConfig() != null && posConfig.getAdConfig().size() > 0;
        if (isValid)
            markStatusLoaded();
        else
            markSkipped();
    }

    /**
     * Needs a request id and silent mode, and error must be non-null because it is read directly.
     * The record gets loadFinished false plus the error's code and message; a code of 500 then
     * takes the slot-lock path in handleLoadResult.
     */
    public void onLoadSuccess(XYAdHandler adHandler, AdLoader chain, AdError2 error) {
        if (adRecord.getRequestId() != null && AppSdk.getConfig().isSilent()) {
            if (chain != null) {
                adRecord.setPrice(chain.getStatisticsAdBean().getPrice());
                adRecord.setFloorPrice(chain.getStatisticsAdBean().getFloorPrice());
            }
            adRecord.setLoadFinished(false);
            adRecord.setErrorCode(error.getCode());
            adRecord.setErrorMsg(error.errorMessage());
            StringDecoder.decode("");
            handleLoadResult(adHandler);
        } else {
            StringDecoder.decode("");
        }
    }

    /**
     * Overwrites the strategy id only with a non-empty value that differs from the stored one.
     */
    public void updateStrategyId(AdLoadResult.AdRequestInfo requestInfo) {
        String sId = requestInfo != null ? requestInfo.strategyId : null;
        if (TextUtils.isEmpty(sId)) {
            return;
        }
        String existing = adRecord.getStrategyId();
        if (!TextUtils.isEmpty(existing) && sId.equals(existing)) {
            return;
        }
        adRecord.setStrategyId(sId);
    }

    /**
     * Marks the load finished with status 0, HTTP 200 and an empty message. The error code is left
     * untouched, so one kept from an earlier onLoadSuccess still drives the 500 check.
     */
    public void onLoadCompleted(XYAdHandler adHandler, AdLoader chain) {
        if (adRecord.getRequestId() != null && AppSdk.getConfig().isSilent()) {
            if (chain != null) {
                adRecord.setPrice(chain.getStatisticsAdBean().getPrice());
                adRecord.setFloorPrice(chain.getStatisticsAdBean().getFloorPrice());
            }
            adRecord.setLoadFinished(true);
            adRecord.setStatusCode(0);
            adRecord.setHttpCode(200);
            adRecord.setErrorMsg("");
            StringDecoder.decode("");
            handleLoadResult(adHandler);
        } else {
            StringDecoder.decode("");
        }
    }

    /**
     * Restores per-attempt fields: strategy type 2, result code -1, bid price -1 and status 0.
     * Request id, package name and the two flags stay as they are.
     */
    public void resetRecord() {
        adRecord.setAdStartTime(0);
        lastRequestTime = null;
        adRecord.setStrategyType(2);
        adRecord.setBidStrategy(null);
        adRecord.setRequestStartTime(null);
        adRecord.setResultCode(-1);
        adRecord.setPrice(0);
        adRecord.setFloorPrice(0);
        adRecord.setBidPrice(-1d);
        adRecord.setExtraInfo("");
        adRecord.setBidKeyValue("");
        adRecord.setStatus(0);
    }

    public void markSkipped() {
        adRecord.setStatus(2);
    }

    /**
     * Returns -1 for null, -2 when unwrapping yields null, and -1 for a ChainedAdLoader2. Walking
     * up, a ready node returns its level, an expired root returns -1, a filled node returns its
     * level, and any other node climbs. Example: level 2 neither ready nor filled, with a filled
     * level-1 parent, gives 1. Readiness is checked before expiry, so a ready expired root still
     * returns its level.
     */
    public int resolveSuccessCode(AdLoaderChain node) {
        StringDecoder.decode("");
        if (node == null) {
            StringDecoder.decode("");
            return -1;
        }
        node = unwrapNode(node);
        if (node == null) {
            StringDecoder.decode("");
            return -2;
        }
        if (node instanceof ChainedAdLoader2) {
            StringDecoder.decode("");
            return -1;
        }
        do {
            String log = StringDecoder.decode("") + node.getLevel();
            if (node.isReady()) {
                log = StringDecoder.decode("") + node.getLevel();
                return node.getLevel();
            }
            boolean isRootNode = node.getParent() == null;
            boolean isExpired = node.isExpired();
            if (isRootNode && isExpired) {
                StringDecoder.decode("");
                return -1;
            }
            if (!node.isFilled()) {
                node = node.getParent();
            } else {
                log = StringDecoder.decode("") + node.getLevel();
                return node.getLevel();
            }
        } while (node != null);
        return -1;
    }

    /**
     * Uses MODE_CACHE, so it can set silent mode but never starts a load record.
     */
    public void reportError(String extra) {
        notifyStatus(MODE_CACHE, extra);
        StringDecoder.decode("");
    }

    public void markStatusLoaded() {
        adRecord.setStatus(1);
    }

    public String getRequestId() {
        return adRecord.getRequestId();
    }

    /**
     * Returns a timestamp, not a duration: the stored first-request uptime, or now when none is
     * stored.
     */
    public long computeElapsed(String positionId) {
        long now = 0;
        if (lastRequestTime != null) {
            now = lastRequestTime;
        } else {
            now = SystemClock.uptimeMillis();
        }
        String log = StringDecoder.decode("") + positionName
                + StringDecoder.decode("") + positionId + StringDecoder.decode("") + now;
        return now;
    }

    /**
     * notifyStatus may create the load record first; without a request id afterwards, or with an
     * empty position id (a null chain gives ""), the method returns before touching the record.
     */
    public void performLoad(XYAdHandler adHandler) {
        AdLoader loader = adHandler.getLoader();
        AdInfo2 adInfo = adHandler.getAdInfo();
        String positionId = adHandler.getChain() != null ? adHandler.getChain().getPosId() : "";
        notifyStatus(MODE_REQUEST, resolveKey(adInfo));
        boolean reqFilled = adRecord.getRequestId() != null;
        if (!reqFilled) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            return;
        }
        if (TextUtils.isEmpty(positionId)) {
            StringDecoder.decode("");
            return;
        }
        loadInProgress.set(true);
        long now = SystemClock.uptimeMillis();
        adRecord.setEndTime(now);
        // The request start time is set only once per attempt; resetRecord clears it.
        if (adRecord.getRequestStartTime() == null) {
            adRecord.setRequestStartTime(now);
        }
        // The total runs from the record's start time to the end time set just above.
        long total = adRecord.getEndTime() - adRecord.getStartTime();
        long per = adRecord.getElapsed();
        String log = StringDecoder.decode("") + total
                + StringDecoder.decode("") + per;
        // Prices come from the slot's statistics when a bid key exists. Otherwise status 1 gets
        // bid price -1 with empty strings, and any other status gets bid price 0.
        StatisticsBean stats = adHandler.getSlotState(positionId).getStatisticsBean();
        if (stats != null && !TextUtils.isEmpty(stats.getBidKey())) {
            adRecord.setPrice(stats.getPrice());
            adRecord.setFloorPrice(stats.getFloorPrice());
            adRecord.setBidPrice(stats.getBidPrice());
            adRecord.setBidKeyValue(stats.getBidKey());
            adRecord.setExtraInfo(stats.getExtraInfo());
        } else if (adRecord.getStatus() == 1) {
            adRecord.setBidPrice(-1d);
            adRecord.setBidKeyValue("");
            adRecord.setExtraInfo("");
        } else {
            adRecord.setBidPrice(0);
        }
        adRecord.setBidding(false);
        // On timeout the chain is not walked: status is 4 with bidding when a loader exists, or 3
        // without one, and the strategy result is -2.
        if (new XYAdHandler.HandlerState(adHandler).isTimeout()) {
            if (loader != null) {
                adRecord.setBidding(true);
                adRecord.setStatus(4);
            } else {
                adRecord.setStatus(3);
            }
            adRecord.setStrategyResult(-2);
        } else {
            long startMs = System.currentTimeMillis();
            int result = resolveResultCode(adHandler.getChain());
            adRecord.setStrategyResult(result);
            long duration = System.currentTimeMillis() - startMs;
            log = StringDecoder.decode("") + adRecord.getLogDuration()
                    + StringDecoder.decode("") + duration
                    + StringDecoder.decode("");
        }
        // The position tag is the fallback bid strategy, used only while none is set.
        if (adRecord.getBidStrategyOrNull() == null) {
            adRecord.setBidStrategy(adRecord.getPosTag());
        }
        if (initialized.compareAndSet(false, true)) {
            StringDecoder.decode("");
            markInitialized();
        }
        StringDecoder.decode("");
        // Every call that gets past the two early returns ends with this completion report.
        StatisticsReporter.reportComplete(adRecord);
    }

    /**
     * Unlike handleLoadResult, this reports without clearing the initialized or in-progress flags.
     */
    public void reportNodeFailure(AdLoaderChain node) {
        StringDecoder.decode("");
        reportFailure(node);
    }
}
