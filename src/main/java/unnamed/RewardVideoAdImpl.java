/*
 * Wraps one reward video ad from the TTAdNative SDK as a bidding ad. loadAd requests it, and on
 * success stores the ad, attaches a download listener and builds an interaction listener that
 * relays show, click, close, completion, error, skip and reward events to adListener and the
 * tracker. showAd does nothing until a load has set rewardVideoAd; it reattaches the listener and
 * registers this instance's tag before showing, and onAdShow or onVideoError removes that tag. The
 * reward is granted at most once per instance through an atomic flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RewardVideoAdImpl extends AbstractBiddingAd {

    /**
     * Unique per instance because it ends with the position type and hashCode; it is the key under
     * which tagList is registered and later removed.
     */
    private String adTag;
    private ArrayList<String> tagList;

    private TTRewardVideoAd rewardVideoAd;
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;
    /**
     * Never reset, so each instance reports onRewardFinish at most once even if the SDK delivers
     * the reward again.
     */
    private final AtomicBoolean rewardGranted = new AtomicBoolean(false);

    public RewardVideoAdImpl(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config,
                             AdListener listener, AdInfo2 adInfo, String handlerKey) {
        super(context, adContext, config, listener, adInfo, handlerKey);

        adTag = StringDecoder.decode("") + config.getAdPositionType() + hashCode();
        tagList = new ArrayList<>();
        tagList.add(StringDecoder.decode(""));
    }

    // Reward listeners report the error directly, others only learn that showing failed
    private void notifyError(int code, String message) {
        AdListener listener = this.adListener;
        if (listener != null) {
            if (listener instanceof AdFailListener) {
                ((AdFailListener) listener).onVideoError(new AdError2(code, message));
            } else {
                listener.onAdShowFailed();
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Silently does nothing before a load has succeeded or when no activity is given.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(rewardListener);
            // Tags are registered just before showing so onAdShow can remove them and record
            // whether they were still present.
            AdManager2.getInstance().registerTags(adTag, tagList);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void loadAd() {
        // Results arrive asynchronously through the anonymous listener; the slot comes from
        // buildAdSlot.
        createAdNative2().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                String mapToString = placement;
                String log = RewardVideoAdImpl.this.getClass().getSimpleName() + StringDecoder.decode("")
                        + slotUrl + StringDecoder.decode("") + slotId + StringDecoder.decode("") + code + StringDecoder.decode("") + message;

                // On failure the load is finished and the code plus message reported, but
                // adListener is not told anything here.
                doFinishLoad();
                // 上报加载失败状态
                reportMessage(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                String mapToString = placement;
                String log = RewardVideoAdImpl.this.getClass().getSimpleName()
                        + StringDecoder.decode("") + slotUrl + StringDecoder.decode("") + slotId;

                // Stored first because showAd, the expiry check in onVideoError and getExtraInfo
                // all read this field.
                rewardVideoAd = ttRewardVideoAd;
                applyMapExtras(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAdImpl.this));
                rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        String mapToString = placement;
                        String log = StringDecoder.decode("") + slotUrl
                                + StringDecoder.decode("") + slotId;

                        // removeTags reports whether this instance's tag was still registered at
                        // show time; that result and the tag lookup by position id are both
                        // recorded on reporter.
                        boolean tagRemoved = AdManager2.getInstance().removeTags(adTag);
                        reporter.setTagRemoved(tagRemoved);
                        boolean tagMatched = AdManager2.getInstance().hasTag(StringDecoder.decode(""), reporter.getPositionId());
                        reporter.setTagMatched(tagMatched);

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // A missing adInfo tracks the show with an empty id.
                        String adId = adInfo != null ? adInfo.getAdId() : "";
                        AdTracker2.getInstance(app).trackShow(adId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        String mapToString = placement;
                        String log = StringDecoder.decode("");
                        if (adListener != null) {
                            // The session id is refreshed on reporter before the click is
                            // forwarded, and only when a listener exists.
                            reporter.setSessionId(AdManager2.getInstance().getSessionId());
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        String mapToString = placement;
                        String log = RewardVideoAdImpl.this.getClass().getSimpleName()
                                + StringDecoder.decode("");
                        if (adListener != null) {
                            // beforeAdClosed runs ahead of the session refresh and onAdClosed,
                            // giving the listener a hook before the close itself.
                            adListener.beforeAdClosed();
                            reporter.setSessionId(AdManager2.getInstance().getSessionId());
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        String mapToString = placement;
                        String log = RewardVideoAdImpl.this.getClass().getSimpleName()
                                + StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        // Tracking happens whether or not a listener is set.
                        AdTracker2.getInstance(app).trackVideoEnd();
                    }

                    @Override
                    public void onVideoError() {
                        // The tag is removed on error as well, so a failed playback leaves nothing
                        // registered under adTag.
                        boolean tagRemoved = AdManager2.getInstance().removeTags(adTag);
                        String mapToString = placement;
                        String log = RewardVideoAdImpl.this.getClass().getSimpleName()
                                + StringDecoder.decode("") + slotUrl + StringDecoder.decode("") + slotId;

                        // 视频播放错误
                        AdTracker2.getInstance(app).trackVideoEnd();

                        boolean expired = false;
                        // Counts as expired when now is past the SDK expiration timestamp, e.g.
                        // timestamp 1000 and now 1001 gives true; the flag only changes the
                        // reported text.
                        if (rewardVideoAd != null && System.currentTimeMillis() > rewardVideoAd.getExpirationTimestamp()) {
                            expired = true;
                        }

                        String errorTypeStr = StringDecoder.decode("") +
                                (expired ? StringDecoder.decode("") : "");

                        reportLog(errorTypeStr);

                        // Error code -500 goes through notifyError, so listeners that are not
                        // AdFailListener just receive onAdShowFailed.
                        notifyError(-500,
                                StringDecoder.decode(""));
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // Wraps the extra Bundle to read reward name, amount, extra data and error
                        // fields.
                        RewardResult rewardResult = new RewardResult(extraInfo);
                        String mapToString = placement;
                        String log = StringDecoder.decode("")
                                + isRewardValid + StringDecoder.decode("") + rewardType + StringDecoder.decode("") + rewardResult.getRewardName() + StringDecoder.decode("") + rewardResult.getRewardAmount() + StringDecoder.decode("") + rewardResult.getRewardExtra();
                        // Invalid reward: an AdFailListener gets onRewardFailed, any other
                        // non-null listener gets onAdShowFailed with the same code and message.
                        if (!isRewardValid) {
                            String mapToString1 = placement;
                            String log1 = StringDecoder.decode("") + rewardResult.getErrorCode() + StringDecoder.decode("") + rewardResult.getErrorMessage();
                            if (adListener instanceof AdFailListener) {
                                ((AdFailListener) adListener).onRewardFailed(new AdError2(rewardResult.getErrorCode(), rewardResult.getErrorMessage()));
                            } else if (adListener != null) {
                                adListener.onAdShowFailed(new AdError2(rewardResult.getErrorCode(), rewardResult.getErrorMessage()));
                            }
                        } else {
                            // Both reward types end the same way; type 0 only builds an extra log
                            // string first.
                            if (rewardType == 0) {
                                String mapToString1 = placement;
                                String log1 = StringDecoder.decode("") + rewardResult.getRewardName() + StringDecoder.decode("") + rewardResult.getRewardAmount();
                                // The null check comes first, so with no listener the one-time
                                // flag is left unset and a later grant can still be reported.
                                if (adListener != null && rewardGranted.compareAndSet(false, true)) {
                                    adListener.onRewardFinish();
                                }
                            } else {
                                if (adListener != null && rewardGranted.compareAndSet(false, true)) {
                                    adListener.onRewardFinish();
                                }
                            }
                        }
                    }

                    // Deprecated callback only builds a string; rewards are handled in
                    // onRewardArrived.
                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int i, String s, int i1, String s1) {
                        String mapToString = placement;
                        String log = StringDecoder.decode("") + rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };

                // onAdLoaded is sent only after the ad, extras, download listener and interaction
                // listener are set, so the listener can call showAd at once.
                rewardVideoAd.setRewardAdInteractionListener(rewardListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public String getSlotId() {
        // Builds a fresh slot and asks the SDK ad manager for a bidding token for it, with the
        // flag and number passed straight through.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
    }

    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // Reads a field of the loaded ad by reflection, then a field of that object, and calls a
        // method on the result, returning its value as the JSONObject; names come from
        // StringDecoder, and any failing step throws.
        Object adn = ReflectUtils.reflect(rewardVideoAd)
                .field(StringDecoder.decode(""))
                .get();

        return ReflectUtils.reflect(
                (Object) ReflectUtils.reflect(adn)
                        .field(StringDecoder.decode(""))
                        .get()
        ).method(StringDecoder.decode("")).get();
    }

    @Override
    public boolean isCacheable() {
        // Always true, so loaded instances of this ad type may be cached.
        return true;
    }
}
