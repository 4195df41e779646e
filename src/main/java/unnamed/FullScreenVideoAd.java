/*
 * Wraps the TTAdSdk full-screen video format as an ad that can take part in bidding. loadAd builds
 * an AdSlot and asks the SDK to load it. On success it stores the returned ad and a newly built
 * interaction listener in fields, which show later reuses. SDK callbacks are forwarded to
 * adListener and AdTracker2. getSlotId builds a bidding token from the same slot settings, and
 * getRawAdInfo reaches into the loaded ad by reflection. A successful load must come before show
 * or getRawAdInfo, because both read fullScreenAd.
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
 * 全屏视频 Ad
 */
public class FullScreenVideoAd extends AbstractBiddingAd {

    /**
     * Set only by a successful load callback and null until then, in which case show does nothing.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built once per successful load and attached to the SDK ad again in show, just before
     * display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener listener, AdInfo2 bidResponse, String codeId) {
        super(context, request, item, listener, bidResponse, codeId);
    }

    @Override
    public boolean supportsBidding() {
        // Marks this format as able to bid, which the getSlotId token and the adMarkup path in
        // buildAdSlot4 serve.
        return true;
    }

    @Override
    public void loadAd() {
        // Uses the same builder as getSlotId, so the bidding token and the load share code id,
        // size, orientation, bid markup and extras.
        AdSlot slot = buildAdSlot4();

        createAdNative2().loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorLog = toString() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + codeId
                        + StringDecoder.decode("") + code + StringDecoder.decode("") + message;
                // The failure goes both to the base class and to the error report, with the SDK's
                // numeric code and message joined into one string.
                notifyFailure();
                reportError(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                String loadLog = toString() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + codeId;

                fullScreenAd = ad;

                // The SDK's media extras are applied to this ad before any listener is attached or
                // onAdLoaded fires.
                applyMapExtras(fullScreenAd.getMediaExtraInfo());

                fullScreenAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAd.this));

                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            // beforeAdClosed always runs before onAdClosed, and both are skipped
                            // when no listener is set.
                            adListener.beforeAdClosed();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        String showLog = StringDecoder.decode("") + positionId + StringDecoder.decode("") + codeId;

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // An empty id is recorded when there is no bid response info.
                        AdTracker2.getInstance(application).recordAdShow(adInfo != null ? adInfo.getAdId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        StringDecoder.decode("");

                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        StringDecoder.decode("");

                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        StringDecoder.decode("");

                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        // Completion is tracked even when no listener is set, unlike the listener
                        // notification above it.
                        AdTracker2.getInstance(application).recordVideoComplete();
                    }
                };

                // The listener is attached before onAdLoaded is signalled, so a show started from
                // that callback already has callbacks wired.
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                String cachedLog = toString() + StringDecoder.decode("");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    public void show(Activity activity) {

        TTFullScreenVideoAd ad = this.fullScreenAd;
        // When either the ad or the activity is null, the method returns without showing anything
        // and without notifying the listener.
        if (ad != null && activity != null) {

            // A new download listener is bound at display time, replacing the one set during load.
            ad.setDownloadListener(new AdDownloadListener(this));

            this.fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);

            //展示广告，并传入广告展示的场景
            this.fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    private AdSlot buildAdSlot4() {
        AdSlot.Builder builder = new AdSlot.Builder()
                //融合广告代码位id
                .setCodeId(codeId)
                //期望模板广告view的size,单位dp,高度设置为0,则高度会自适应
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);

        // With bid markup present, the slot loads that specific bid. With empty markup, it loads
        // plainly by code id.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // Base-class extras are applied after the fixed settings above.
        applyExtrasToBuilder(builder);
        return builder.build();
    }

    @Override
    public String getSlotId() {
        AdSlot slot = buildAdSlot4();
        // The slot is rebuilt on each call, so the token reflects the current adMarkup and extras.
        return TTAdSdk.getAdManager().getBiddingToken(slot, true, 8);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public JSONObject getRawAdInfo() throws Throwable {
        {
            // Makes three reflective hops: a field of the SDK ad, then a field of that object,
            // then a no-arg method whose result is cast to JSONObject. A missing member or a
            // result of another type throws to the caller.
            Object mImpl = ReflectUtils
                    .reflect(fullScreenAd)
                    .field(StringDecoder.decode(""))
                    .get();

            Object bridge = ReflectUtils
                    .reflect(mImpl)
                    .field(StringDecoder.decode(""))
                    .get();

            Object mMediationManager = ReflectUtils
                    .reflect(bridge)
                    .method(StringDecoder.decode(""))
                    .get();

            return (JSONObject) mMediationManager;
        }
    }
}
