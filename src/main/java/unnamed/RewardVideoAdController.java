/*
 * Adapts a KsAdSDK rewarded video to the app's bidding adapter contract. startLoading requests one
 * reward video ad and keeps the first non-null result, then either signals onAdLoaded or marks and
 * reports a load failure. showAd attaches a listener that forwards play, reward, click and close
 * events to adListener. It then registers this instance's request keys with AdManager2 and starts
 * playback. Play callbacks update adStats with the current scene and with request-key and media
 * checks from AdManager2.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RewardVideoAdController extends KuaishouBiddingAdapter {
    /**
     * Differs between instances because hashCode is appended after the position type; registered
     * in showAd and checked on play start and play error.
     */
    private String requestKey;
    /**
     * Passed with requestKey to registerRequestKeys; holds the single entry added in the
     * constructor.
     */
    private ArrayList<String> requestKeys;
    
    private KsRewardVideoAd rewardVideoAd;

    public RewardVideoAdController(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem mSlotConfig, AdListener listener, AdInfo2 adInfo2, String adType) {
        super(context, adContext, mSlotConfig, listener, adInfo2, adType);

        requestKey = StringDecoder.decode("") + mSlotConfig.getAdPositionType() + hashCode();
        requestKeys = new ArrayList<>();
        requestKeys.add(StringDecoder.decode(""));
    }

    @Override
    public void startLoading() {
        runIfSdkReady(()->{
            loadRewardAd();
        });
    }

    private void loadRewardAd() {
        KsScene scene = buildScene()
                .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorMessage = StringDecoder.decode("") + code + StringDecoder.decode("") + msg;
                // The failure is marked before it is reported, the same order used when the load
                // returns no usable ad.
                markLoadFailed();

                reportLoadFailed(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                StringDecoder.decode("");
                // Only the first ad is used; a null or empty list, or a null first element, falls
                // through to the failure path below.
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd rewardVideoAd = list.get(0);
                    if (rewardVideoAd != null) {
                        RewardVideoAdController.this.rewardVideoAd = rewardVideoAd;

                        // Extra media info goes to handleRewardExtra before the listener learns
                        // the ad is loaded.
                        handleRewardExtra(RewardVideoAdController.this.rewardVideoAd.getMediaExtraInfo());

                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        return;
                    }
                }

                markLoadFailed();

                reportLoadFailed(StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing, and reports nothing, unless an ad has loaded, the SDK still reports it
        // enabled and an activity is given.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable() && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    StringDecoder.decode("");
                    if (adListener != null) {
                        // The scene is copied into adStats before the listener is told, so click
                        // stats carry the scene current at click time.
                        adStats.setCurrentScene(AdManager2.getInstance().getCurrentScene());
                        
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    StringDecoder.decode("");
                    if (adListener != null) {
                        adStats.setCurrentScene(AdManager2.getInstance().getCurrentScene());
                        
                        // Closing the page reports the reward flow as finished first and the ad as
                        // closed second.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AdManager2.getInstance().checkRequestKey(RewardVideoAdController.this.requestKey);
                    
                    String errorMessage = StringDecoder.decode("") + code + StringDecoder.decode("") + extra;
                    // A play error is reported to the parent first, then to the listener through
                    // notifyError.
                    reportShowFailed(code + StringDecoder.decode("") + extra);
                    notifyError(code, StringDecoder.decode("") + extra);

                }

                @Override
                public void onVideoPlayEnd() {
                    StringDecoder.decode("");
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                    StringDecoder.decode("");
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    StringDecoder.decode("");
                    // The request key registered in showAd is checked at playback start, and the
                    // result decides whether adStats may be saved.
                    boolean canSave = AdManager2.getInstance().checkRequestKey(requestKey);
                    adStats.setCanSave(canSave);
                    
                    boolean mediaSuc = AdManager2.getInstance().checkMediaState(StringDecoder.decode(""), adStats.getMediaKey());
                    adStats.setMediaSuccess(mediaSuc);
                    
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onRewardVerify() {
                    StringDecoder.decode("");
                    if (adListener != null) {
                        adListener.onRewardVerified();
                    }
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int type) {
                    String rewardMessage = StringDecoder.decode("") + type;
                    // Only extra-reward type 1 is forwarded, and only to listeners that are
                    // AdFailListener instances.
                    if (type == 1) {
                        if (adListener != null && adListener instanceof AdFailListener) {
                            ((AdFailListener) adListener).onExtraReward(new RewardVerifyEvent());
                        }
                    } else {
                        String otherRewardMessage = StringDecoder.decode("") + type + StringDecoder.decode("");
                    }

                }

            });
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();

            // A soundMode of 0 leaves the SDK default in place; 1 turns sound off, and any other
            // value turns it on.
            if (soundMode != 0) {
                // 视频声音生效设置
                config.setVideoSoundEnable(soundMode != 1);
            }
            // Registered just before playback, so the keys are in place before the play callbacks
            // check requestKey.
            AdManager2.getInstance().registerRequestKeys(requestKey, requestKeys);
            rewardVideoAd.showRewardVideoAd(activity, config);
        }
    }

    @Override
    public boolean isBidReady() {
        // Reports readiness whether or not an ad has loaded.
        return true;
    }

    @Override
    public boolean supportsCache() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a private field of the loaded ad by reflection. This needs a prior successful
        // load, and reflection errors propagate as Throwable.
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        return (AdInfo) field.get(rewardVideoAd);
    }

    public void notifyError(int code, String msg) {
        if (adListener != null) {
            // AdFailListener instances get the code and message wrapped in an AdError2; other
            // listeners get the plain onAdShowFailed.
            if (adListener instanceof AdFailListener) {
                ((AdFailListener) adListener).onAdShowFailed(new AdError2(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }
}
