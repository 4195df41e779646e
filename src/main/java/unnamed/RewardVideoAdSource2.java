/*
 * A bidding ad source that loads a full-screen video through TTAdNative, shows it, and forwards
 * the SDK's events to the AdListener it was given. When a load succeeds, loadAd stores the ad,
 * applies its media extras and attaches download and interaction listeners. Only then does it
 * report onAdLoaded. showAd sets both listeners again and displays the stored ad, so before a
 * successful load it does nothing. getSlotId builds the same slot to get a bidding token.
 * getMediaExtras reads extras from the loaded ad through reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 穿山甲激励视频
 */
public class RewardVideoAdSource2 extends AbstractBiddingAd {

    /**
     * Set only in the load callback. It stays null until a load succeeds, and while it is null
     * showAd does nothing.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built in the load callback and reused by showAd when the ad is displayed.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public RewardVideoAdSource2(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdInfo2 adInfo, String slotId) {
        super(context, adContext, positionConfigItem, listener, adInfo, slotId);
    }

    /**
     * A fixed 500x500 express size, deep-link support and vertical orientation are set. When
     * adMarkup is non-empty it goes to withBid, and applyExtrasToBuilder then adds its settings
     * before build.
     */
    private AdSlot buildAdSlot5() {
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        applyExtrasToBuilder(builder);
        return builder.build();
    }

    @Override
    public void showAd(Activity activity) {
        // Both the ad and the activity are required, and the call returns silently without them. A
        // new AdDownloadListener replaces the one set at load time.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public JSONObject getMediaExtras() throws Throwable {
        // Reads two fields deep into the loaded ad, then calls a method on the result. A
        // reflection failure, or a result that is not a JSONObject, reaches the caller as a
        // Throwable.
        Object object = ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenAd).field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
        return (JSONObject) ReflectUtils.reflect(object).method(StringDecoder.decode("")).get();
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot5();
        createAdNative2().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                String tag = toString() + StringDecoder.decode("") + RewardVideoAdSource2.this.slotId + StringDecoder.decode("") + RewardVideoAdSource2.this.codeId + StringDecoder.decode("") + i + StringDecoder.decode("") + s;
                // The failure is reported to the listener path first, and then the error code and
                // message are joined and recorded through reportError.
                RewardVideoAdSource2.this.notifyLoadFailed();
                RewardVideoAdSource2.this.reportError(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                String tag = toString() + StringDecoder.decode("") + RewardVideoAdSource2.this.slotId + StringDecoder.decode("") + RewardVideoAdSource2.this.codeId;
                // The ad is stored before extras and listeners are applied, so showAd sees the
                // same instance that was set up here.
                fullScreenAd = ad;

                applyMapExtras(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new AdDownloadListener(RewardVideoAdSource2.this));

                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        String tag = StringDecoder.decode("") + RewardVideoAdSource2.this.slotId + StringDecoder.decode("") + RewardVideoAdSource2.this.codeId;
                        if (RewardVideoAdSource2.this.listener != null) {
                            RewardVideoAdSource2.this.listener.onAdShowed();
                        }

                        String typeStr = adInfo != null ? adInfo.getAdType() : "";
                        // The ad type is recorded, or an empty string when adInfo is null, even
                        // when no listener is set.
                        AdTracker2.getInstance(application).recordAdShow(typeStr);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        String tag = StringDecoder.decode("");
                        if (RewardVideoAdSource2.this.listener != null) {
                            RewardVideoAdSource2.this.listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        String tag = StringDecoder.decode("");
                        // onRewardFinish is always sent just before onAdClosed, whether the video
                        // completed or was skipped.
                        if (RewardVideoAdSource2.this.listener != null) {
                            RewardVideoAdSource2.this.listener.onRewardFinish();
                            RewardVideoAdSource2.this.listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        String tag = StringDecoder.decode("");
                        if (RewardVideoAdSource2.this.listener != null) {
                            RewardVideoAdSource2.this.listener.onVideoFinish();
                        }
                        // Completion is recorded with the tracker even when there is no listener.
                        AdTracker2.getInstance(application).recordVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        String tag = StringDecoder.decode("");
                        if (RewardVideoAdSource2.this.listener != null) {
                            RewardVideoAdSource2.this.listener.onSkippedVideo();
                        }
                    }
                };
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // This fires only after both listeners are attached, so a caller can call showAd
                // straight away.
                if (RewardVideoAdSource2.this.listener != null) {
                    RewardVideoAdSource2.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                String tag = toString() + StringDecoder.decode("");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    @Override
    public String getSlotId() {
        // Builds the same slot as loadAd and returns the SDK's bidding token for it, not a slot
        // ID; true and 8 are passed through as they are.
        AdSlot adSlot = buildAdSlot5();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 8);
    }

    @Override
    public AdSourceType getSourceType5() {
        // Reported as REWARD_VIDEO and reward-capable even though the SDK object is a full-screen
        // video ad.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean isRewardSupported() {
        return true;
    }

}
