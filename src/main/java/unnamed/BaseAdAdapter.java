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
    /** The network's slot id of this source. */
    protected final String positionId;

    public BaseAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem,
                         AdListener adListener, AdInfo2 adInfo, String positionId) {
        super(context, adContext, positionConfigItem, adListener, adInfo, positionId);
        this.positionId = positionId;
    }

    /** A native ad's content, once loaded; shown through the page's render when {@link #adStatus} is 2. */
    protected AdContentWrapper<?> nativeAdData;
    protected int adStatus;

    /** Asks the network for the ad (an adapter overrides this, {@link #loadFeed()} or {@link #load()}). */
    public void startLoad() {
        loadFeed();
    }

    public void loadFeed() {
    }

    /** Status 2 (show): lays the native ad out in the page's container, through the page's render or the default one. */
    public void onAdStatusChanged() {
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
        NativeRenderFactory factory = adInfo.getNativeRenderFactory();
        if (factory != null) {
            render = factory.create(getAdStyle(), context, container, nativeAdData);
        }
        if (render == null) {
            render = new DefaultNativeAdRender(context, container);
        }
        List<View> views = render.setNativeDate(nativeAdData);
        nativeAdData.registerInteraction(render.getAdContainer(), views);
    }

    /** The adapter's ad type (an adapter overrides this or {@link #getAdSourceType()}). */
    public AdSourceType getSourceType4() {
        return AdSourceType.OTHER;
    }

    @Override
    protected void requestAd() {
        startLoad();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return getSourceType4();
    }

    /** Shows the ad (an adapter overrides this or {@link #show(Activity)}). */
    @Override
    protected void showAd(Activity activity) {
        show(activity);
    }

    public void show(Activity activity) {
    }

    /** The network's own ad object, for reporting. */
    public Object getAdObject() throws Throwable {
        return getNativeAdObject();
    }

    public Object getNativeAdObject() throws Throwable {
        return null;
    }

    public boolean supportsBidding() {
        return false;
    }

    public boolean isBidding() {
        return supportsBidding() && positionConfigItem != null && positionConfigItem.isBidding();
    }

    public void setBidPrice(double price) {
        setEcpm(price);
    }

    public double parseEcpm(String ecpmLevel) {
        try {
            return Double.parseDouble(ecpmLevel);
        } catch (Exception e) {
            return 0;
        }
    }

    public void recordLoadError(String reason) {
        setFailReason(reason);
    }

    /** This source failed: the chain goes on to the next one. */
    public void loadNext() {
        loadFailed(-1, getFailReason());
    }

    /** Told that the bid lost to the given loader. */
    public void onBiddingFail(AdLoader winner) {
        this.winner = winner;
    }

    private AdLoader winner;

    /** Why the bid lost: 1 when the winner paid more, 2 otherwise. */
    public String getBiddingFailReason() {
        return winner != null && winner.getEcpm() > getEcpm() ? "1" : "2";
    }

    /** The winner's price and network, as the loss notice gives them. */
    public HashMap<String, Object> getBiddingFailParams(AdLoader winner) {
        HashMap<String, Object> params = new HashMap<>();
        if (winner != null) {
            params.put("ecpm", winner.getEcpm());
            params.put("adn", winner.getSourceType());
        }
        return params;
    }

    public String getUserId() {
        AdConfig config = AppSdk.getConfig();
        return config == null ? "" : config.getUserId();
    }

    /** The request's extra info as JSON: the user and, when asked, the slot. */
    public String buildExtraInfo(boolean withSlot) {
        JSONObject json = new JSONObject();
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
        onBiddingFail(winner);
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
        onBiddingFail(winner);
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
}
