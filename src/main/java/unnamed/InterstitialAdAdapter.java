/*
 * Loads and shows one interstitial ad through the ad SDK and forwards its events to the inherited
 * AdListener. loadAd defers the request to runIfSdkReady, which then builds a scene and asks the
 * SDK's load manager for ads. On success the first ad is stored, its media extra info goes to
 * handleRewardExtra, an interaction listener is attached and onAdLoaded fires. On failure
 * handleAdFailure and reportRequestError run instead. showAd later plays the stored ad, and
 * getAdInfo pulls the ad's first AdInfo out of the SDK object by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class InterstitialAdAdapter extends KuaishouBiddingAdapter {
    /**
     * Set only by a successful load callback; while it is null, showAd returns without doing
     * anything.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Kept so showAd can attach the same listener that was built at load time.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    public InterstitialAdAdapter(Context context, AdContext ksContext, PositionConfigBean.PositionConfigItem ksParams, AdListener cb, AdInfo2 advData, String tag) {
        super(context, ksContext, ksParams,cb,advData,tag);
    }

       private void loadInterstitialAd2(){
        // Slot settings come from the base class's buildScene builder, so this adapter only adds
        // the interstitial request on top.
        KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                String message = StringDecoder.decode("") + code + StringDecoder.decode("") + msg;
                // On an SDK error the failure is handled first, then reported with the code and
                // message joined into one string.
                handleAdFailure();
                reportRequestError(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                String message = StringDecoder.decode("") + adList;
                // A null or empty list is treated like an SDK error, so no onAdLoaded reaches the
                // listener.
                if (adList == null || adList.size() == 0) {
                    handleAdFailure();
                    reportRequestError(StringDecoder.decode(""));
                    return;
                }

                // Only the first ad is used; any further ads in the list are dropped.
                interstitialAd = adList.get(0);
                handleRewardExtra(interstitialAd.getMediaExtraInfo());

                // Maps SDK events to AdListener calls. Click, show and skip are forwarded
                // directly, while onAdClosed is sent from the SDK's page-dismiss event rather than
                // its closed event.
                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() { //广告被点击
                        StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onPageDismiss() {
                        StringDecoder.decode("");
                        if (adListener != null) {
                             adListener.onAdClosed();
                        }

                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        String errorMessage = StringDecoder.decode("") + code + StringDecoder.decode("") + extra;
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onSkippedAd() {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onSkippedVideo ();
                        }
                    }

                };

                // Attached before onAdLoaded fires, so a show started from inside that callback
                // already has its listener.
                interstitialAd.setAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded ();
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                String message = StringDecoder.decode("") + adNumber;
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAd == null) return;
        if (activity != null) {
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
            // Reattaches the listener kept from load each time the ad is shown.
            interstitialAd.setAdInteractionListener(interactionListener);
            //0 不设置（默认有声），1 静音，其它开启视频声音
            if (this.videoSoundMode != 0) {
                // Worked cases: mode 1 passes false and mutes, mode 2 passes true and enables
                // sound, and mode 0 skips this call and keeps the config default.
                config.setVideoSoundEnable(!(videoSoundMode == 1));
            }
            interstitialAd.showInterstitialAd(activity, config);
        }
    }

    @Override
    public void loadAd() {
        // Whether and when the request runs is decided by the base class's SDK readiness check.
        runIfSdkReady(() -> loadInterstitialAd2());
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // The field is read by reflection. A missing field or an unloaded ad (getClass on null)
        // throws, and since the method declares Throwable the exception passes to the caller.
        Field field = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(interstitialAd);
        // Returns the first entry of the template's list, or null when the field holds null or the
        // list is empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            AdInfo adInfo = (AdInfo) adTemplate.adInfoList.get(0);
            return adInfo;
        }
        return null;
    }

    @Override
    public boolean isBidReady() {
        // Reports true whether or not an ad has loaded.
        return true;
    }


}
