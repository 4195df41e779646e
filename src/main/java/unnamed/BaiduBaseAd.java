/*
 * Each bridge method here delegates to a method of BaseAdAdapter. Loading a feed runs the
 * subclass's startBidding, and the base class reads its source type from the subclass's
 * getSourceType2. A lost bid goes through notifyBidLoss to loadAd. Price, load errors and no-fill
 * are passed on to the matching base-class methods.
 */
package unnamed;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;

/** BaseAdAdapter under the names the Baidu splash adapter calls it by. */
public abstract class BaiduBaseAd extends BaseAdAdapter {
    public BaiduBaseAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem configItem,
                       AdListener adListener, AdInfo2 params, String positionId) {
        super(context, adContext, configItem, adListener, params, positionId);
    }

    /** Asks the network for the ad. */
    public abstract void startBidding();

    public abstract AdSourceType getSourceType2();

    @Override
    public void loadFeed() {
        startBidding();
    }

    @Override
    public AdSourceType getSourceType4() {
        return getSourceType2();
    }

    /** Told that the bid lost to the given loader (reached from {@link #onBiddingFail(AdLoader)}). */
    @Override
    public void notifyBidLoss(AdLoader winner) {
        loadAd(winner);
    }

    /**
     * Empty by default, so a lost bid has no effect unless a subclass overrides this.
     */
    public void loadAd(AdLoader winner) {
    }

    public HashMap<String, Object> buildBiddingFailInfo(AdLoader winner) {
        return getBiddingFailParams(winner);
    }

    /**
     * Declared to throw Throwable, so every caller has to handle it.
     */
    public Object getBiddingExtra() throws Throwable {
        return getNativeAdObject();
    }

    public RequestParameters.Builder createRequestParametersBuilder() {
        return getRequestParametersBuilder();
    }

    public void setCurrentPrice(double price) {
        setBidPrice(price);
    }

    public void setLoadError(String reason) {
        recordLoadError(reason);
    }

    public void notifyNoFill() {
        loadNext();
    }

    public void notifyShowFailed(String reason) {
        if (adListener != null) {
            // Reports the failure with code -1 and the given reason through the AdError2 overload
            // of onAdShowFailed. Nothing is reported when no listener is set.
            adListener.onAdShowFailed(new AdError2(-1, reason));
        }
    }
}
