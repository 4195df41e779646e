/*
 * Extends BaseAdAdapter with a bid-first load. requestAd sets a requesting flag that, unlike the
 * parent's, stays set until load() runs again. Most public methods are alias chains ending in an
 * empty or failing default, so a subclass overrides whichever name its network uses. The
 * constructor copies codeId, the class name and a per-instance UUID into many alias fields, and
 * isCancelled, set by destroy(), turns later bid answers into no-ops.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;
import com.xiang.yun.component.views.style.IInteractionAdRender;
import com.xiang.yun.component.views.style.INativeAdRender;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The base of the Pangle, GDT and Kuaishou adapters. A source set to bid asks its network's server
 * for a bid first ({@link #startBidding()}): the bid's price becomes the source's ecpm, its markup
 * or token loads the ad ({@link #notifyBidSuccess}); a source that doesn't bid loads at once
 * ({@link #startLoad()}). Each network's adapters call the same steps by their own names; they are
 * all here. The chain tells each losing bidder the winner
 * ({@link #setWinningLoader}: loss notice with the winner's price, {@link #handleLoaderResult}); the
 * chosen ad, when shown, sends its win notice ({@link #handleLoaderFinish}).
 */
public abstract class BaseAdAdapter3 extends BaseAdAdapter {
    /**
     * Read once at construction from AppSdk; app is the same reference.
     */
    protected final Application application = AppSdk.getApplication();
    protected final Application app = application;
    protected final Context appContext;
    /** The page's ad info, under the names the adapters read it by. */
    protected final AdInfo2 containerInfo;
    protected AdListener listener;

    /** The other loader of the auction: the winner when this one lost, the runner-up when it won. */
    protected AdLoader adLoader;
    /** 5 for a source that bids server-to-server, 1 for one that doesn't. */
    protected int adState;
    /**
     * A random UUID per adapter instance, also copied into requestKey, requestExtra and
     * biddingExtra.
     */
    protected String requestId = UUID.randomUUID().toString();

    // the slot id, under the names the adapters log and load it by
    protected final String placementId;
    protected final String posId;
    protected final String unitCode;
    protected final String slotId;
    protected final String adSlotName;
    protected final String slotUrl;
    protected final String placement;
    protected final String adName;
    protected final String logTag;
    protected final String logPrefix;
    protected final String tagPrefix;
    protected String sceneId;
    protected String requestKey;
    protected String requestExtra;
    protected String biddingExtra;
    protected String primeRit;
    protected int adloadSeq;
    protected int videoMuteMode;
    protected int videoSoundMode;
    protected int soundMode;

    // the bid's answer
    protected Double bidPrice;
    protected String bidToken;
    protected long priceCents;
    protected String trackingUrlsJson;
    protected String lossUrlsJson;
    protected String winNoticeUrl;
    protected String lossNoticeUrl;
    protected String winReportUrl;
    protected String priceReportUrl;
    protected int bidRank;
    /** The price (in cents) of this ad when it won, and of the winner when it lost. */
    protected int winPrice;
    protected int adIndex;
    protected String lossReason;
    protected boolean notified;
    protected boolean isCancelled;
    protected boolean bidPhaseDone;
    protected boolean playable;

    /** A native ad's content, shown in the page's container. */
    protected AdContentWrapper<?> renderer;

    /** What is known of the loaded ad, for the statistics; the adapters name it differently. */
    protected final AdReportHelper adReportHelper = new AdReportHelper();
    protected final AdReportHelper reportInfo = adReportHelper;
    protected final AdShowStats reporter = new AdShowStats(this);
    protected final AdShowStats statistics = reporter;
    protected final AdShowStats adStats = reporter;

    public BaseAdAdapter3(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item,
                          AdListener listener, AdInfo2 adInfo, String handlerKey) {
        // A null adInfo becomes an empty AdInfo2 before super runs. The cast throws
        // ClassCastException unless the request is also an AdContext.
        super(context, (AdContext) adRequest, item, listener, adInfo == null ? new AdInfo2() : adInfo, handlerKey);
        this.listener = listener;
        this.appContext = context;
        this.containerInfo = this.adInfo;
        // Fixed once here; a null item counts as not bidding.
        this.adState = item != null && item.isBidding() ? 5 : 1;
        // Every slot alias takes codeId as super left it, and every log alias takes the concrete
        // subclass's simple name, not this base's.
        placementId = posId = unitCode = slotId = adSlotName = slotUrl = placement = codeId;
        adName = logTag = logPrefix = tagPrefix = getClass().getSimpleName();
        requestKey = requestExtra = biddingExtra = requestId;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
        // Keeps listener equal to the inherited adListener after every change.
        this.listener = adListener;
    }

    @Override
    public void destroy() {
        // Set before super.destroy, so a bid answer arriving during or after teardown is ignored
        // by notifyBidSuccess; listener is dropped last.
        isCancelled = true;
        super.destroy();
        listener = null;
    }

    // ---------------------------------------------------------------- the load

    /** Set once the load has started (a later startLoad() is then the network's load of the ad). */
    private boolean requesting;

    @Override
    public void load() {
        // Resets the routing: until requestAd runs again, startLoad means a restart, not the SDK
        // load.
        requesting = false;
        super.load();
    }

    /** A bidding source bids first; any other loads at once. */
    @Override
    protected void requestAd() {
        // Example: the bid answer arrives, notifyBidSuccess calls startLoad, the flag is still
        // true, and loadAd runs.
        requesting = true;
        if (isBidding()) {
            startBidding();
        } else {
            loadAd();
        }
    }

    /** The chain's later load of a bidding source's ad. */
    public void startCacheLoad() {
        startLoad();
    }

    /** The chain's start of this source (the whole load), or, once started, the load of the ad itself. */
    @Override
    public void startLoad() {
        if (requesting) {
            loadAd();
        } else {
            load();
        }
    }

    /** Loads the ad through the network's SDK (each adapter overrides one of these steps). */
    public void loadAd() {
        // The default chain goes through onPrepareLoad and startLoading to reportFailedLoad, so an
        // adapter overriding none of them fails with "no load".
        onPrepareLoad();
    }

    public void onPrepareLoad() {
        startLoading();
    }

    public void startLoading() {
        reportFailedLoad();
    }

    /** A source with no load of its own fails, and the chain goes on. */
    public void reportFailedLoad() {
        // The reason is recorded before loadNext, which reports it to the chain with code -1.
        loadFailStat("no load");
        loadNext();
    }

    public void loadFailStat(String reason) {
        recordLoadError(reason);
    }

    /** Asks the network's server for a bid (each network overrides this or {@link #requestBid()}). */
    public void startBidding() {
        // Without an override this leads through requestBid and startLoad to loadAd, because
        // requestAd set requesting; a network with no server bid loads directly.
        requestBid();
    }

    public void requestBid() {
        startLoad();
    }

    public boolean isBiddingValid() {
        // A cancelled adapter answers false even when it is set to bid.
        return isBidding() && !isCancelled;
    }

    public boolean isBidReady() {
        return isSdkInitialized();
    }

    public boolean isSdkInitialized() {
        // A null context counts as not ready.
        return adContext != null && adContext.isReady();
    }

    /** No bid: the source loads as one that doesn't bid. */
    public void loadFallback() {
        startLoad();
    }

    /** The bid's answer: its price is the source's ecpm, its markup loads the ad. */
    public void notifyBidSuccess(String markup, Double price, String winNotice, String lossNotice) {
        if (isCancelled) {
            return;
        }
        bidPhaseDone = true;
        bidPrice = price;
        // price must not be null, because it is unboxed here. Example: 1.234 gives
        // Math.round(123.4) = 123 cents.
        priceCents = Math.round(price * 100);
        // Each notice address is stored under two names. The markup itself is not kept here, so an
        // adapter that needs it stores it first, as onBidWin does with bidToken.
        trackingUrlsJson = winNoticeUrl = winNotice;
        lossUrlsJson = lossNoticeUrl = lossNotice;
        // The hook runs first, then the ecpm is set, then startLoad reaches loadAd because
        // requestAd left requesting set.
        updateMarkupPrice();
        setEcpm(price);
        startLoad();
    }

    /** GDT's bid answer: the token to load the ad with, its price and the notice addresses. */
    public void onBidWin(String token, Double price, String nurl, String lurl) {
        // The token and both addresses get their own fields before the shared path stores the
        // addresses again as win and loss notices.
        bidToken = token;
        winReportUrl = nurl;
        priceReportUrl = lurl;
        notifyBidSuccess(token, price, nurl, lurl);
    }

    public void updateMarkupPrice() {
    }

    public void updatePrice(Double price) {
        // A null price leaves the ecpm unchanged instead of failing.
        if (price != null) {
            setEcpm(price);
        }
    }

    public Double getBidPrice() {
        return bidPrice;
    }

    public void onLoaderReady() {
        bidPhaseDone = true;
    }

    public void clearBidState() {
        bidPrice = null;
        bidToken = null;
        notified = true;
    }

    public void prepareRequest() {
        clearBidState();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCustomData() {
        // Extra info without the slot id, so only user_id; getMediaExtra gives the same.
        return buildExtraInfo(false);
    }

    public String getMediaExtra() {
        return buildExtraInfo(false);
    }

    // ---------------------------------------------------------------- failures, by the adapters' names

    /** Reports the load failed to the chain. */
    public void reportError(String reason) {
        // Every failure alias below ends here and is reported at once with code -1, unlike
        // recordLoadError, which only stores.
        loadFailed(-1, reason);
    }

    public void reportLog(String reason) {
        reportError(reason);
    }

    public void reportMessage(String reason) {
        reportError(reason);
    }

    public void notifyFailed(String reason) {
        reportError(reason);
    }

    public void reportFailureMessage(String reason) {
        reportError(reason);
    }

    public void reportRequestError(String reason) {
        reportError(reason);
    }

    public void reportLoadFailed(String reason) {
        reportError(reason);
    }

    public void dispatchFailure(String reason) {
        reportError(reason);
    }

    public void onBidFailure(String reason) {
        reportError(reason);
    }

    public void finish(String reason) {
        reportError(reason);
    }

    public void notifyNotReady() {
        reportError("sdk not ready");
    }

    /** The same, when the network had no ad. */
    public void notifyNoFill() {
        // Uses the recorded reason when there is one, otherwise "no fill".
        reportError(getFailReason() == null ? "no fill" : getFailReason());
    }

    public void setLoadError(String reason) {
        recordLoadError(reason);
    }

    public void recordFailure(String reason) {
        recordLoadError(reason);
    }

    /** Marks the load over (the adapters report the failure right after). */
    public void finish() {
        loadFinished = true;
    }

    @Override
    public void notifyLoadFailed() {
        // Unlike BaseAdAdapter, where this calls loadNext, here it only sets loadFinished, as do
        // the other finish aliases; the chain is not told.
        finish();
    }

    public void notifyFailure() {
        finish();
    }

    public void resetAd() {
        finish();
    }

    public void releaseAd() {
        finish();
    }

    public void doFinishLoad() {
        finish();
    }

    public void clearAd() {
        finish();
    }

    public void finishLoad() {
        finish();
    }

    public void handleAdFailure() {
        finish();
    }

    public void handleLoadFailure() {
        finish();
    }

    public void markLoadFailed() {
        finish();
    }

    public void reportShowFailed(String reason) {
        // Only stores the reason; no listener is called.
        setFailReason(reason);
    }

    // ---------------------------------------------------------------- the show

    @Override
    public void show(Activity activity) {
        // Goes through onActivityResume and onPageResume to notifyPageResume, and overriding any
        // level skips the rest.
        onActivityResume(activity);
    }

    public void onActivityResume(Activity activity) {
        onPageResume(activity);
    }

    public void onPageResume(Activity activity) {
        notifyPageResume();
    }

    /** Lays a native ad's content out in the page's container; its show and click go to the loader's listener of now. */
    public void notifyPageResume() {
        // No renderer means a show failure with code -1, sent only when a listener is set.
        if (renderer == null) {
            if (adListener != null) {
                adListener.onAdShowFailed(new AdError2(-1, "nothing to show"));
            }
            return;
        }
        renderer.setAdCallback(adListener);
        // nativeAdData takes the renderer so that onAdStatusChanged's lookup finds it first, and
        // status 2 lets the layout proceed.
        nativeAdData = renderer;
        adStatus = 2;
        onAdStatusChanged();
    }

    public INativeAdRender wrapNativeRender(INativeAdRender render) {
        // Identity by default; an adapter may return a wrapped render instead.
        return render;
    }

    public IInteractionAdRender wrapInteractionRender(IInteractionAdRender render) {
        return render;
    }

    // ---------------------------------------------------------------- the ad's kind and abilities

    @Override
    public AdSourceType getSourceType4() {
        // The chain ends at getSourceType5, which gives OTHER unless some level is overridden.
        return getSourceType3();
    }

    public AdSourceType getSourceType3() {
        return getSourceType5();
    }

    public AdSourceType getSourceType5() {
        return AdSourceType.OTHER;
    }

    public boolean isCacheable() {
        // Off unless supportsCache, or an alias above it, is overridden.
        return isCacheable2();
    }

    public boolean isCacheable2() {
        return supportsCache();
    }

    public boolean supportsCache() {
        return false;
    }

    public boolean supportsExpress() {
        return false;
    }

    public boolean supportsFullScreen() {
        return false;
    }

    public boolean isRewardSupported() {
        return false;
    }

    public boolean isBiddingSupported() {
        return supportsBidding();
    }

    public boolean supportsBidding2() {
        return supportsBidding();
    }

    public boolean isAdReady() {
        // Reflects only the loader's own loadSucceeded record.
        return loadSucceeded;
    }

    public boolean isActivityAvailable() {
        return true;
    }

    // ---------------------------------------------------------------- the ad's data, for the statistics

    @Override
    public void markLoaded(boolean success) {
        // Extras are copied only on success, and only after super has recorded the load.
        super.markLoaded(success);
        if (success) {
            reportExtras();
        }
    }

    /** Copies what the network tells of the loaded ad into the report (each network overrides one). */
    public void reportExtras() {
        // Ends at applyAdBaseInfo, which is empty, so nothing is copied by default.
        parseReportData();
    }

    public void parseReportData() {
        applyAdBaseInfo();
    }

    public void applyAdBaseInfo() {
    }

    /** The network's own data of the loaded ad (each adapter overrides one of these names). */
    public Object getAdData() throws Throwable {
        // A chain of aliases ending at getResponseJson, which returns null, so this is null unless
        // some level is overridden.
        return getAdInfo();
    }

    public Object getAdInfo() throws Throwable {
        return getExtraData();
    }

    public Object getExtraData() throws Throwable {
        return getBidExtra();
    }

    public JSONObject getBidExtra() throws Throwable {
        return getRawAdInfo();
    }

    public JSONObject getRawAdInfo() throws Throwable {
        return getMediaExtras();
    }

    public JSONObject getMediaExtras() throws Throwable {
        return getExtraInfo();
    }

    public JSONObject getExtraInfo() throws Throwable {
        return getAdInfoJson();
    }

    public JSONObject getAdInfoJson() throws Throwable {
        return getRawAdData();
    }

    public JSONObject getRawAdData() throws Throwable {
        return getResponseJson();
    }

    public JSONObject getResponseJson() throws Throwable {
        return null;
    }

    // ---------------------------------------------------------------- the auction's outcome

    private static int cents(double price) {
        // Rounds to the nearest cent: 2.5 gives 250, 0.126 gives 13.
        return (int) Math.round(price * 100);
    }

    // the chosen ad is shown (once): it won, its network gets the win notice with the runner-up the chain kept
    @Override
    public void show(Activity activity, int sourceFrom) {
        // super's show runs first, so the win notice always follows the show, with
        // getBackupLoader's answer as the runner-up.
        super.show(activity, sourceFrom);
        handleLoaderFinish(getBackupLoader());
    }

    /** This source won: its network gets the win notice. */
    public void handleLoaderFinish(AdLoader runnerUp) {
        adLoader = runnerUp;
        // Example: an ecpm of 1.5 gives a winPrice of 150.
        winPrice = cents(getEcpm());
        // Fixed order: tracking URLs, then the win notice, then retryBid, all empty here.
        sendTrackingUrls();
        reportWinNotice();
        retryBid();
    }

    /** This source lost to the winner: its network gets the loss notice with the winner's price. */
    public void handleLoaderResult(AdLoader winner) {
        adLoader = winner;
        // Reached from the inherited setWinningLoader, which calls this override; onBiddingFail
        // stores the winner and runs the inherited loss chain first.
        onBiddingFail(winner);
        // A null winner gives 0 for both fields; a winner at ecpm 4.2 gives 420.
        winPrice = adIndex = winner == null ? 0 : cents(winner.getEcpm());
        lossReason = getBiddingFailReason();
        // Fixed order: loss URLs, then the loss notice, then the price report, all empty by
        // default.
        sendLossNotices();
        reportLossNotice();
        reportPrice();
    }

    public void sendTrackingUrls() {
    }

    public void sendWinNotices() {
    }

    public void sendLossNotices() {
    }

    public void reportWinNotice() {
    }

    public void reportLossNotice() {
    }

    public void retryBid() {
    }

    public void reportPrice() {
    }
}
