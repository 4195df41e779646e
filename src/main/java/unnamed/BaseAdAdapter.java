/*
 * Turns an AdLoader into a base for network adapters: the slot id, price and failure reason are
 * kept in the loader. Long runs of alias methods forward to a few core ones, so an adapter that
 * overrides any one name takes part. requestAd flags requesting so that its startLoad reaches
 * loadFeed and loadAd, while any other startLoad restarts through load(). A lost auction flows
 * from setWinningLoader through onBiddingFail to notifyBidLoss, and a show ends in
 * onAdStatusChanged laying the native content out.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiang.yun.component.views.style.INativeAdRender;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/** The base of the Baidu adapters: the load through {@link #startLoad()}, the bid price, the request's extras. */
public abstract class BaseAdAdapter extends AdLoader {
    /** The network's slot id of this source (appId and biddingSourceId: the same, as some adapters name it). */
    protected final String positionId;
    protected final String appId;
    protected final String biddingSourceId;
    /** What the page gave with the request (its container). */
    protected final AdInfo2 params;

    public BaseAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem,
                         AdListener adListener, AdInfo2 adInfo, String handlerKey) {
        super(context, adContext, positionConfigItem, adListener, adInfo, handlerKey);
        // Read after super() has run, so all three ids hold whatever codeId the AdLoader
        // constructor left.
        this.positionId = codeId;
        this.appId = codeId;
        this.biddingSourceId = codeId;
        // A null adInfo is replaced by an empty AdInfo2, so params is never null;
        // onAdStatusChanged still checks the inherited adInfo on its own.
        this.params = adInfo == null ? new AdInfo2() : adInfo;
    }

    /**
     * A native ad's content, once loaded (feedView, contentWrapper, adWrapper: the same, as some
     * adapters name it); shown through the page's render when {@link #adStatus} is 2.
     */
    protected AdContentWrapper<?> nativeAdData;
    protected AdContentWrapper<?> feedView;
    protected AdContentWrapper<?> contentWrapper;
    protected AdContentWrapper<?> adWrapper;
    /**
     * onAdStatusChanged acts only on the value 2. renderAd forces it, and notifyShowState copies
     * adState into it.
     */
    protected int adStatus;
    protected int adState;

    /** True while {@link #requestAd()} runs: startLoad is then the network's part, else the chain's start. */
    private boolean requesting;

    /**
     * Asks the network for the ad (an adapter overrides this, {@link #loadFeed()}, {@link #loadAd()} or
     * {@link #load()}). Called by the chain, it is the loader's load.
     */
    @Override
    public void startLoad() {
        // Example: the chain calls requestAd, requesting is true, so this goes to loadFeed and
        // then loadAd, which is empty unless overridden. A call from anywhere else goes to load(),
        // the loader's full start.
        if (requesting) {
            loadFeed();
        } else {
            load();
        }
    }

    /**
     * Defaults to the generic loadAd hook, so an adapter may override either name.
     */
    public void loadFeed() {
        loadAd();
    }

    public void loadAd() {
    }

    /** Status 2 (show): lays the native ad out in the page's container, through the page's render or the default one. */
    public void onAdStatusChanged() {
        AdContentWrapper<?> nativeAdData = loadedContent();
        // Nothing happens unless status is 2 and some content is loaded; a missing container
        // reports a show failure with code -1 instead.
        if (adStatus != 2 || nativeAdData == null) {
            return;
        }
        ViewGroup container = adInfo == null ? null : adInfo.getContainer();
        if (container == null) {
            if (adListener != null) {
                adListener.onAdShowFailed(new AdError2(-1, "no container"));
            }
            return;
        }
        INativeAdRender render = null;
        // adInfo is non-null here, because a null adInfo produced a null container above and
        // returned.
        NativeRenderFactory factory = adInfo.getNativeRenderFactory();
        if (factory != null) {
            render = factory.create(getAdStyle(), context, container, nativeAdData);
        }
        // A factory that returns null, or no factory at all, falls back to DefaultNativeAdRender
        // for the same container.
        if (render == null) {
            render = new DefaultNativeAdRender(context, container);
        }
        // The render hands back the views to make interactive; they and the render's container are
        // registered with the content.
        List<View> views = render.setNativeDate(nativeAdData);
        nativeAdData.registerInteraction(render.getAdContainer(), views);
    }

    /** The adapter's ad type (an adapter overrides this or {@link #getAdSourceType()}). */
    public AdSourceType getSourceType4() {
        return AdSourceType.OTHER;
    }

    @Override
    protected void requestAd() {
        // The flag covers only this synchronous call: a startLoad arriving later from a callback
        // sees false again, and finally resets it even if startLoad throws.
        requesting = true;
        try {
            startLoad();
        } finally {
            requesting = false;
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return getSourceType4();
    }

    /** Shows the ad (an adapter overrides this or {@link #show(Activity)}). */
    @Override
    protected void showAd(Activity activity) {
        // Each level forwards to the next, down to the empty onShow, so overriding any level
        // replaces everything below it.
        show(activity);
    }

    public void show(Activity activity) {
        doShow(activity);
    }

    public void doShow(Activity activity) {
        onShow(activity);
    }

    public void onShow(Activity activity) {
    }

    /** The network's own ad object, for reporting. */
    public Object getAdObject() throws Throwable {
        // A chain of aliases ending at getReflectedNativeField, which returns null unless some
        // level is overridden.
        return getNativeObject();
    }

    public Object getNativeAdObject() throws Throwable {
        return getRawAd();
    }

    public boolean supportsBidding() {
        // Off by default: a subclass that can bid must override this, or isBidding stays false
        // whatever the config says.
        return false;
    }

    public boolean isBidding() {
        // Needs both the adapter's ability and the item's bidding flag; a null config item means
        // no bidding.
        return supportsBidding() && positionConfigItem != null && positionConfigItem.isBidding();
    }

    public void setBidPrice(double price) {
        // The price becomes the loader's ecpm, the value that AuctionController and
        // getBiddingFailReason compare.
        setEcpm(price);
    }

    public double parseEcpm(String ecpmLevel) {
        // Unparsable or null input gives 0 instead of throwing: "12.5" gives 12.5, "abc" gives 0.
        try {
            return Double.parseDouble(ecpmLevel);
        } catch (Exception e) {
            return 0;
        }
    }

    public void recordLoadError(String reason) {
        // Only stores the reason; the chain hears nothing until loadNext or another failure call.
        setFailReason(reason);
    }

    /** This source failed: the chain goes on to the next one. */
    public void loadNext() {
        // The code is always -1, and the reason is whatever setFailReason stored last.
        loadFailed(-1, getFailReason());
    }

    /**
     * Told that the bid lost to the given loader; passed on to the names the adapters override
     * (reportBiddingFailure, reportBiddingFail, onBiddingLoss, notifyBidLoss).
     */
    public void onBiddingFail(AdLoader winner) {
        // The winner is kept so that getBiddingFailReason can compare prices later.
        this.winner = winner;
        reportBiddingFailure(winner);
    }

    /** The chain tells a losing bidding source the winner: its loss notice goes out. */
    @Override
    public void setWinningLoader(AdLoader winner) {
        // The superclass runs first, then the loss path through handleLoaderResult, which
        // subclasses may replace.
        super.setWinningLoader(winner);
        handleLoaderResult(winner);
    }

    public void handleLoaderResult(AdLoader winner) {
        onBiddingFail(winner);
    }

    private AdLoader winner;

    /** Why the bid lost: 1 when the winner paid more, 2 otherwise. */
    public String getBiddingFailReason() {
        // Example: this ecpm 3.0 against a winner at 5.0 gives "1"; equal prices, a cheaper winner
        // or no winner yet gives "2".
        return winner != null && winner.getEcpm() > getEcpm() ? "1" : "2";
    }

    /** The winner's price and network, as the loss notice gives them. */
    public HashMap<String, Object> getBiddingFailParams(AdLoader winner) {
        HashMap<String, Object> params = new HashMap<>();
        // A null winner yields an empty map rather than null. "adn" holds the winner's source type
        // object as returned.
        if (winner != null) {
            params.put("ecpm", winner.getEcpm());
            params.put("adn", winner.getSourceType());
        }
        return params;
    }

    public String getUserId() {
        AdConfig config = AppSdk.getConfig();
        // Without an SDK config the user id is empty rather than null.
        return config == null ? "" : config.getUserId();
    }

    /** The request's extra info as JSON: the user and, when asked, the slot. */
    public String buildExtraInfo(boolean withSlot) {
        JSONObject json = new JSONObject();
        // JSONObject drops a key whose value is null. A put failure is swallowed, and whatever was
        // built so far is still returned, e.g. only user_id when withSlot is false.
        try {
            json.put("user_id", getUserId());
            if (withSlot) {
                json.put("slot_id", positionId);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public RequestParameters.Builder getRequestParametersBuilder() {
        // A new builder on every call, so settings from one request never carry into the next.
        return new RequestParameters.Builder();
    }

    // ---- the same, under the names other adapters call them by

    public AdContext getContainer() {
        return getAdSource();
    }

    public void notifyError(String reason) {
        recordLoadError(reason);
    }

    public void fallback() {
        loadNext();
    }

    public boolean isEcpmEnabled() {
        return isBidding();
    }

    public double convertEcpm(String ecpmLevel) {
        return parseEcpm(ecpmLevel);
    }

    public RequestParameters.Builder getRequestParamsBuilder() {
        return getRequestParametersBuilder();
    }

    public void reportBiddingFailure(AdLoader winner) {
        // The loss chain runs reportBiddingFail, then onBiddingLoss, then notifyBidLoss, which is
        // empty, so a loss reaches a network only when some level is overridden.
        reportBiddingFail(winner);
    }

    public String getBidInfo() {
        return getBiddingFailReason();
    }

    public HashMap<String, Object> buildBidParams(AdLoader winner) {
        return getBiddingFailParams(winner);
    }

    public boolean isBiddingMode() {
        return isBidding();
    }

    public void setErrorMessage(String reason) {
        recordLoadError(reason);
    }

    public void notifyLoadFailed() {
        loadNext();
    }

    public void reportEcpm(double price) {
        setBidPrice(price);
    }

    public void reportBiddingFail(AdLoader winner) {
        onBiddingLoss(winner);
    }

    public String getBiddingFailCode() {
        return getBiddingFailReason();
    }

    public HashMap<String, Object> getBiddingFailInfo(AdLoader winner) {
        return getBiddingFailParams(winner);
    }

    public Object getNativeObject() throws Throwable {
        return getNativeAdObject();
    }

    // ---- names the Baidu feed loaders call

    /** The loaded native content, under whichever name the adapter set it. */
    private AdContentWrapper<?> loadedContent() {
        return nativeAdData != null ? nativeAdData : feedView != null ? feedView : contentWrapper != null ? contentWrapper : adWrapper;
    }

    public void onBiddingLoss(AdLoader winner) {
        notifyBidLoss(winner);
    }

    public void notifyBidLoss(AdLoader winner) {
    }

    public Object getRawAd() throws Throwable {
        return getNativeField();
    }

    public Object getNativeField() throws Throwable {
        return getAdResponseField();
    }

    public Object getAdResponseField() throws Throwable {
        return getReflectedNativeField();
    }

    public Object getReflectedNativeField() throws Throwable {
        return null;
    }

    /** Shows the loaded native content in the page's container. */
    public void renderAd() {
        // Forces status 2 whatever adState holds, so the layout runs whenever content is loaded.
        adStatus = 2;
        onAdStatusChanged();
    }

    public void finishShow() {
        renderAd();
    }

    public void notifyShowState() {
        // The layout happens only when adState is 2; any other value just sets the status.
        adStatus = adState;
        onAdStatusChanged();
    }

    public void showFailed(int code, String reason) {
        // With no listener the failure is dropped.
        if (adListener != null) {
            adListener.onAdShowFailed(new AdError2(code, reason));
        }
    }

    public String getLossReason() {
        return getBiddingFailReason();
    }

    public String getBiddingKey() {
        return getBiddingFailReason();
    }

    public String getBidLossReason() {
        return getBiddingFailReason();
    }

    /** The loss notice's reason, as BaiduFeedAdLoader3 names it. */
    public String getRequestId() {
        return getBiddingFailReason();
    }

    public HashMap<String, Object> getBiddingFailExtras(AdLoader winner) {
        return getBiddingFailParams(winner);
    }

    public HashMap<String, Object> buildBiddingParams(AdLoader winner) {
        return getBiddingFailParams(winner);
    }

    public HashMap<String, Object> buildBidLossParams(AdLoader winner) {
        return getBiddingFailParams(winner);
    }

    public boolean isBiddingEnabled() {
        return isBidding();
    }

    public double convertPrice(String ecpmLevel) {
        return parseEcpm(ecpmLevel);
    }

    public void notifyBiddingPrice(double price) {
        setBidPrice(price);
    }

    public void applyEcpm(double price) {
        setBidPrice(price);
    }

    public RequestParameters.Builder createRequestBuilder() {
        return getRequestParametersBuilder();
    }

    public RequestParameters.Builder buildRequestParameters() {
        return getRequestParametersBuilder();
    }

    public void setFailMessage(String reason) {
        recordLoadError(reason);
    }

    public void notifyLoadFailure(String reason) {
        recordLoadError(reason);
    }

    public void loadFailStat(String reason) {
        recordLoadError(reason);
    }

    public void loadNextAd() {
        loadNext();
    }

    public void finishWithError() {
        loadNext();
    }
}
