/*
 * Adapts the SDK's RewardVideoAd to the BaseAdAdapter contract for the FULL_VIDEO source type.
 * load creates the ad with a listener, configures it and starts loading; the listener forwards
 * exposure, click, close, skip and completion to adListener, and on either failure calls
 * notifyError and then fallback. The ad is reported as loaded only once its video has downloaded,
 * when the ECPM is also recorded if enabled. show and getNativeAdObject use the rewardVideoAd
 * field that load sets, so load has to run first.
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

/**
 * 激励视频广告适配器
 */
public class FullVideoAdapter extends BaseAdAdapter {

    /**
     * Null until load runs; read afterwards by show, the bidding reports and getNativeAdObject.
     */
    private RewardVideoAd rewardVideoAd;

    public FullVideoAdapter(Context context, AdContext container, PositionConfigBean.PositionConfigItem configItem, AdListener adListener, AdInfo2 response, String codeId) {
        super(context, container, configItem, adListener, response, codeId);
    }

    @Override
    public void reportBiddingFailure(AdLoader adLoader) {
        super.reportBiddingFailure(adLoader);
        // The base class is told of the loss first either way; the SDK is told only if an ad
        // object exists.
        if (rewardVideoAd != null) {
            String price = getBidInfo();
            HashMap biddingParams = buildBidParams(adLoader);

            String logMessage = StringDecoder.decode("") + getContainer().getSourceType()
                    + StringDecoder.decode("") + codeId
                    + StringDecoder.decode("") + price
                    + StringDecoder.decode("") + biddingParams.toString();

            // The SDK receives the same price string and params map built just above.
            rewardVideoAd.biddingFail(price, biddingParams);
        }
    }

    @Override
    public void show(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public void load() {
        rewardVideoAd = new RewardVideoAd(context, codeId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onAdExposure();

                }
                // On exposure the ad reports a bidding win at its own ECPM level.
                if (rewardVideoAd != null) {

                    String logMessage = StringDecoder.decode("") + getContainer().getSourceType()
                            + StringDecoder.decode("") + codeId
                            + StringDecoder.decode("")
                            + rewardVideoAd.getECPMLevel();

                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String errMsg) {
                String logMessage = StringDecoder.decode("") + errMsg;
                // Errors are reported to the caller before fallback runs; the same order holds in
                // onVideoDownloadFailed.
                notifyError(errMsg);
                fallback();
            }

            // The reward verification result is not forwarded to adListener.
            @Override
            public void onRewardVerify(boolean b) {

            }

            // adListener is not notified here; the load callback waits for onVideoDownloadSuccess.
            @Override
            public void onAdLoaded() {
                StringDecoder.decode("");
            }

            @Override
            public void playCompletion() {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onPlayCompleted();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                StringDecoder.decode("");
                // The SDK's ECPM level is converted by convertEcpm and stored via setEcpm only
                // when isEcpmEnabled, before adListener hears the ad is loaded.
                if (isEcpmEnabled()) {
                    double price = convertEcpm(rewardVideoAd.getECPMLevel());
                    setEcpm(price);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                StringDecoder.decode("");
                notifyError(StringDecoder.decode(""));
                fallback();
            }

            @Override
            public void onAdSkip(float v) {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        }, false);

        // All settings are applied before load() so the request carries the user id, extra info
        // and request parameters.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(getRequestParamsBuilder().build());
        rewardVideoAd.load();
    }

    @Override
    public Object getNativeAdObject() throws Throwable {
        // Reads a field of the ad, then a field of that object, by reflection; any failure reaches
        // the caller as a Throwable.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
    }

}
