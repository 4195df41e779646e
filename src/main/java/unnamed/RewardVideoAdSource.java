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
        if (rewardVideoAd != null) {
            String sdkType = getBiddingFailReason();
            HashMap extraParams = getBiddingFailParams(adLoader);
            String e = StringDecoder.decode("");
            e += getAdSource().getSourceType();
            String str = StringDecoder.decode("");
            str += positionId;
            e += str + StringDecoder.decode("") + sdkType + StringDecoder.decode("") + extraParams.toString();
            rewardVideoAd.biddingFail(sdkType, extraParams);
        }
    }

    @Override
    public void showAd(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    public void startLoad() {
        RewardVideoAd.RewardVideoAdListener l = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                String e = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onAdShowed();
                }
                if (rewardVideoAd != null) {
                    String e2 = StringDecoder.decode("");
                    e2 += RewardVideoAdSource.this.getAdSource().getSourceType();
                    String str = StringDecoder.decode("");
                    str += positionId;
                    e2 += str + StringDecoder.decode("") + RewardVideoAdSource.this.rewardVideoAd.getECPMLevel();
                    RewardVideoAdSource.this.rewardVideoAd.biddingSuccess(RewardVideoAdSource.this.rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                String e = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                String e = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onVideoClosed();
                    RewardVideoAdSource.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                String e = StringDecoder.decode("");
                e += s;
                RewardVideoAdSource.this.recordLoadError(s);
                RewardVideoAdSource.this.loadNext();
            }

            @Override
            public void onAdLoaded() {
                String e = StringDecoder.decode("");
                if (isBidding()) {
                    double bidPriceDou = parseEcpm(rewardVideoAd.getECPMLevel());
                    setBidPrice(bidPriceDou);
                }
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdSkip(float v) {
                String e = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onSkippedVideo();
                }
            }

            @Override
            public void playCompletion() {
                String e = StringDecoder.decode("");
                if (RewardVideoAdSource.this.adListener != null) {
                    RewardVideoAdSource.this.adListener.onVideoFinished();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                String e = StringDecoder.decode("");
            }

            @Override
            public void onVideoDownloadFailed() {
                String e = StringDecoder.decode("");
                RewardVideoAdSource.this.recordLoadError(StringDecoder.decode(""));
                RewardVideoAdSource.this.loadNext();
            }

            @Override
            public void onRewardVerify(boolean b) {
                String e = StringDecoder.decode("");
                e += b;
                if (RewardVideoAdSource.this.adListener != null) {
                    if (b) {
                        String e2 = StringDecoder.decode("");
                        RewardVideoAdSource.this.adListener.onRewardVerified();
                    } else {
                        ((AdFailListener) RewardVideoAdSource.this.adListener).onRewardFailed(new AdError2(-500, StringDecoder.decode("")));
                    }
                }
            }
        };
        rewardVideoAd = new RewardVideoAd(context, positionId, l, false);
        rewardVideoAd.setAppSid(AdSourceConfig.getInstance().getBaiduAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(getRequestParametersBuilder().build());
        rewardVideoAd.load();
    }

    @Override
    public Object getAdObject() throws Throwable {
        ReflectUtils reflectUtils = ReflectUtils.reflect(rewardVideoAd);
        Object adSlotBaidu = reflectUtils.field(StringDecoder.decode("")).get();
        ReflectUtils reflectUtils2 = ReflectUtils.reflect(adSlotBaidu);
        return reflectUtils2.field(StringDecoder.decode("")).get();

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
