/*
 * Connects the SDK's full-screen video ad to the bidding ad base class. loadAd asks the SDK to
 * load an ad for the slot from buildAdSlot. On success it keeps the ad, passes its media extra
 * info to applyMapExtras, and attaches a download listener and an interaction listener. That
 * interaction listener forwards show, click, close, completion and skip events to adListener and
 * AdTracker2. On failure it calls releaseAd and reports the error. showAd and getMediaExtras both
 * rely on an ad kept by an earlier successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class FullScreenVideoAdapter extends AbstractBiddingAd {

    /**
     * Set only in onFullScreenVideoAdLoad, so it stays null until a load succeeds.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Kept in a field so showAd can attach the same listener again before each show.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdInfo2 adContainer2, String appId) {
        super(context, adRequest, positionConfigItem, listener, adContainer2, appId);
    }

    @Override
    public void loadAd() {
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            /**
             * 广告加载失败回调
             *
             * @param code    错误码
             * @param message 错误信息
             */
            @Override
            public void onError(int code, String message) {
                String log = toString() + StringDecoder.decode("") + adSlotName + StringDecoder.decode("") + slotId + StringDecoder.decode("") + code + StringDecoder.decode("") + message;
                releaseAd();
                // The code and message are reported together as one string, after releaseAd has
                // run.
                reportError(code + StringDecoder.decode("") + message);
            }

            /**
             * 广告加载完成回调
             *
             * @param ad 广告实体
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                String log = toString() + StringDecoder.decode("") + adSlotName + StringDecoder.decode("") + slotId;
                // The ad is stored before anything else in this callback, because the steps that
                // follow and the later calls all read it from the field.
                fullScreenVideoAd = ad;
                applyMapExtras(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        String log = StringDecoder.decode("") + adSlotName + StringDecoder.decode("") + slotId;
                        // Each forwarded event checks adListener for null, so the adapter works
                        // with no listener and only the tracker is updated.
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // When adInfo is null, the show is recorded with an empty ad id instead of
                        // failing.
                        AdTracker2.getInstance(application).recordShow(adInfo != null ? adInfo.getAdId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            // Closing fires two events in a fixed order: onAdCloseStart first,
                            // then onAdClosed.
                            adListener.onAdCloseStart();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onVideoFinished();
                        }
                        AdTracker2.getInstance(application).recordVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                // The interaction listener is attached before onAdLoaded is sent. This means a
                // show started from inside onAdLoaded already reports its events.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // 广告视频文件素材缓存成功回调
            }

            @Override
            public void onFullScreenVideoCached() {
                String log = toString() + StringDecoder.decode("");
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if no ad has loaded yet or no activity is given.
        if (fullScreenVideoAd != null && activity != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    public String getSlotId() {
        // Returns an SDK bidding token built from the current ad slot, not a plain slot id.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    public JSONObject getMediaExtras() throws Throwable {
        // Reads two nested fields from the loaded ad by reflection, then calls a method on the
        // inner object and casts its result to JSONObject. If the ad has not loaded or a member is
        // not found, this throws.
        return (JSONObject) ReflectUtils.reflect((Object) ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenVideoAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get())
                .method(StringDecoder.decode("")).get();
    }

    @Override
    public boolean supportsBidding2() {
        return true;
    }

}
