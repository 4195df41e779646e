package unnamed;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import org.json.JSONObject;

import java.util.HashMap;

/** The base of the Baidu adapters: the load through {@link #startLoad()}, the bid price, the request's extras. */
public abstract class BaseAdAdapter extends AdLoader {
    /** The network's slot id of this source. */
    protected final String positionId;

    public BaseAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem,
                         AdListener adListener, AdInfo2 adInfo, String positionId) {
        super(context, adContext, positionConfigItem, adListener, adInfo, positionId);
        this.positionId = positionId;
    }

    public abstract void startLoad();

    public abstract AdSourceType getSourceType4();

    @Override
    protected void requestAd() {
        startLoad();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return getSourceType4();
    }

    /** The network's own ad object, for reporting. */
    public Object getAdObject() throws Throwable {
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
}
