/*
 * Adapts the SDK's RewardVideoAd to the shared ad adapter base class. startLoad creates the SDK ad
 * with a listener, configures it and starts loading. The listener forwards SDK events (loaded,
 * shown, clicked, skipped, finished, closed, reward check) to adListener, and on load failure
 * records the error and moves on through loadNext. In bidding mode the loaded ad's eCPM becomes
 * the bid price, showing the ad reports a bidding success, and onBiddingFail reports a loss.
 * showAd and getAdObject use rewardVideoAd, so they depend on startLoad having run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;

public class RewardVideoAdSource extends BaseAdAdapter {
    /**
     * Created in startLoad and null until then; onBiddingFail and onAdShow check it before use.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdSource(Context context,
                               AdContext adContext,
                               PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdListener adListener,
                               AdInfo2 adInfo,
                               String requestId) {
        super(context, adContext, positionConfigItem, adListener, adInfo, requestId);
    }

    @Override
    public void onBiddingFail(AdLoader adLoader) {
        super.onBiddingFail(adLoader);
        // After the base class handles the loss, the SDK ad, if one exists, is told it lost, with
        // the reason and extra parameters taken from the base class's getBiddingFailReason and
        // getBiddingFailParams.
        if (rewardVideoAd != null) {
            String sdkType = getBiddingFailReason();
            HashMap extraParams = getBiddingFailParams(adLoader);
            String log = StringDecoder.decode("");
            log += getAdSource().getSourceType();
            String positionLog = StringDecoder.decode("");
            positionLog += positionId;
            log += positionLog + StringDecoder.decode("") + sdkType + StringDecoder.decode("") + extraParams.toString();
            rewardVideoAd.biddingFail(sdkType, extraParams);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Depends on startLoad having created rewardVideoAd.
        rewardVideoAd.show();
    }

    @Override
    public void startLoad() {
        RewardVideoAd.RewardVideoAdListener listener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                String log = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onAdShowed();
                }
                // Whenever the ad object exists, showing it reports a bidding success to the SDK
                // with the ad's own eCPM level.
                if (rewardVideoAd != null) {
                    String bidLog = StringDecoder.decode("");
                    bidLog += RewardVideoAdSource.this.getAdSource().getSourceType();
                    String positionLog = StringDecoder.decode("");
                    positionLog += positionId;
                    bidLog += positionLog + StringDecoder.decode("") + RewardVideoAdSource.this.rewardVideoAd.getECPMLevel();
                    RewardVideoAdSource.this.rewardVideoAd.biddingSuccess(RewardVideoAdSource.this.rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                String log = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                String log = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    // A close is reported to the listener twice, first as a video close and then
                    // as an ad close, in that order.
                    RewardVideoAdSource.this.adListener.onVideoClosed();
                    RewardVideoAdSource.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                String log = StringDecoder.decode("");
                log += reason;
                // A load failure records the SDK's reason and hands over to the next source
                // through loadNext rather than notifying adListener directly.
                RewardVideoAdSource.this.recordLoadError(reason);
                RewardVideoAdSource.this.loadNext();
            }

            @Override
            public void onAdLoaded() {
                String log = StringDecoder.decode("");
                // In bidding mode, parseEcpm turns the SDK's eCPM level into the bid price before
                // the listener is told the ad loaded, so the price is already set when listeners
                // react.
                if (isBidding()) {
                    setBidPrice(parseEcpm(rewardVideoAd.getECPMLevel()));
                }
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdSkip(float v) {
                String log = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onSkippedVideo();
                }
            }

            @Override
            public void playCompletion() {
                String log = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onVideoFinished();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                String log = StringDecoder.decode("");
            }

            @Override
            public void onVideoDownloadFailed() {
                String log = StringDecoder.decode("");
                // A failed video download is treated like a load failure: an error is recorded and
                // loading moves to the next source.
                RewardVideoAdSource.this.recordLoadError(StringDecoder.decode(""));
                RewardVideoAdSource.this.loadNext();
            }

            @Override
            public void onRewardVerify(boolean verified) {
                String log = StringDecoder.decode("");
                log += verified;
                if (RewardVideoAdSource.this.adListener != null) {
                    // A passed reward check calls onRewardVerified. A failed one is reported with
                    // error code -500, through onRewardFailed if the listener implements
                    // AdFailListener, and through onAdShowFailed otherwise.
                    if (verified) {
                        String verifiedLog = StringDecoder.decode("");
                        RewardVideoAdSource.this.adListener.onRewardVerified();
                    } else if (RewardVideoAdSource.this.adListener instanceof AdFailListener) {
                        ((AdFailListener) RewardVideoAdSource.this.adListener).onRewardFailed(new AdError2(-500, StringDecoder.decode("")));
                    } else {
                        RewardVideoAdSource.this.adListener.onAdShowFailed(new AdError2(-500, StringDecoder.decode("")));
                    }
                }
            }
        };
        // The last constructor argument is passed as false. Before load is called, the ad gets the
        // app id from AdSourceConfig, download confirmation policy value 3, the user id, extra
        // info and request parameters, so every setting is in place when the request starts.
        rewardVideoAd = new RewardVideoAd(context, positionId, listener, false);
        rewardVideoAd.setAppSid(AdSourceConfig.getInstance().getBaiduAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(getRequestParametersBuilder().build());
        rewardVideoAd.load();
    }

    @Override
    public Object getAdObject() throws Throwable {
        // Reads a field of the SDK ad by reflection, then a field of that object, and returns it;
        // any reflection failure propagates as a Throwable.
        Object adSlotBaidu = ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get();
        return ReflectUtils.reflect(adSlotBaidu).field(StringDecoder.decode("")).get();

    }

    @Override
    public AdSourceType getSourceType4() {
        return AdSourceType.REWARD_VIDEO;
    }


    @Override
    public boolean supportsBidding() {
        return true;
    }
}
