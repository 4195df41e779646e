/*
 * Wraps a Tencent GDT RewardVideoAD in the GdtRewardVideoAd adapter contract, turning SDK
 * callbacks into AdListener events, statistics updates and AdManager2 reports. loadAd builds the
 * SDK object with a listener and starts loading; onADLoad then records the price, marks the ad
 * playable and notifies the listener. show hands the tracking list to AdManager2 under requestId
 * before playing, at most once per adapter. Bidding results flow back through dispatchResult for a
 * loss and onLoadComplete for a win, and both act only after loadAd has created the SDK object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激励视频
 */
public class RewardVideoAdapter extends GdtRewardVideoAd {
    /**
     * Passes every argument to the superclass, then fills requestId and trackUrls, which show and
     * the callbacks use later.
     */
    public RewardVideoAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, 
                               AdInfo2 adInfo2, String bidToken) {
        super(context, adContext, positionConfigItem, adListener, adInfo2, bidToken);

        // Adding the position type and this object's hash code keeps the key distinct per adapter
        // instance, so AdManager2 reports for one load are kept apart from another's.
        requestId = StringDecoder.decode("") +  positionConfigItem.getAdPositionType() + this.hashCode();
        // The list always holds four entries; show passes the whole list to AdManager2.recordUrls.
        trackUrls = new ArrayList<>();
        trackUrls.add(StringDecoder.decode(""));
        trackUrls.add(StringDecoder.decode(""));
        trackUrls.add(StringDecoder.decode(""));
        trackUrls.add(StringDecoder.decode(""));
    }

    /**
     * Null until loadAd runs; every method that uses it checks for null first, except
     * getResponseJson.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Set by the first onADLoad; later load callbacks return early, so the price and listener
     * events fire only once.
     */
    private boolean adLoaded = false;
    /**
     * Set before showAD is called, so a second show call returns at the top even if the SDK does
     * not yet report the ad as shown.
     */
    private boolean adShown = false;
    private ArrayList<String> trackUrls;


    private String requestId;

    /**
     * Sends a loss notice to the SDK with the winning price and source; does nothing when loadAd
     * has not yet created the ad.
     */
    @Override
    public void dispatchResult(String winOrLossSource, int winPrice) {
        if (rewardVideoAd != null) {
            String tag1 = StringDecoder.decode("");
            String tag2 = StringDecoder.decode("");
            String tag3 = StringDecoder.decode("");
            String tag4 = StringDecoder.decode("");
            String resultLog = tag1 + getSource().getSourceType() + tag2
                    + unitCode + tag3 + winOrLossSource + tag4
                    + winPrice;

            rewardVideoAd.sendLossNotification(winPrice, 1, winOrLossSource);
        }
    }

    @Override
    public void loadAd() {
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            // Price and extras are applied before playable is set and onAdLoaded fires, so a
            // listener reacting to the load already sees the eCPM.
            @Override
            public void onADLoad() {
                String tag1 = RewardVideoAdapter.this.toString();
                String tag2 = StringDecoder.decode("");
                String tag3 = StringDecoder.decode("");
                String loadAdLog = tag1 + tag2 + positionId + tag3 + unitCode;
                if (adLoaded) {
                    return;
                }
                adLoaded = true;
                onPriceResult(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                applyExtras(rewardVideoAd.getExtraInfo());
                playable = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                String tag1 = RewardVideoAdapter.this.toString();
                String tag2 = StringDecoder.decode("");
                String cacheVideoLog = tag1 + tag2 ;
            }

            @Override
            public void onADShow() {
                String tag1 = RewardVideoAdapter.this.toString();
                String tag2 = StringDecoder.decode("");
                String tag3 = StringDecoder.decode("");
                String showAdLog = tag1 + tag2 + positionId + tag3 + unitCode;

                // The show report's result and the price check's result are stored separately in
                // statistics, the check using the price statistics already holds.
                boolean success = AdManager2.getInstance().reportShow(requestId);
                statistics.setSuccess(success);

                boolean check = AdManager2.getInstance().checkPlayable(StringDecoder.decode(""), statistics.getPrice());
                statistics.setVerified(check);

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                String tag1 = RewardVideoAdapter.this.toString();
                String tag2 = StringDecoder.decode("");
                String tag3 = StringDecoder.decode("");
                String exposeAdLog = tag1 + tag2 + positionId + tag3 + unitCode;
            }

            // The map lookup result only goes into a local string; the listener's onReward takes
            // no arguments, so the reward value is not passed on.
            @Override
            public void onReward(Map<String, Object> map) {
                String tag1 = RewardVideoAdapter.this.toString();
                String tag2 = StringDecoder.decode("");
                String rewardLog = tag1 + tag2;
                Object rewardValue = map.get(StringDecoder.decode(""));
                String rewardValueLog = RewardVideoAdapter.this.toString() + rewardValue;
                if (adListener != null) {
                    adListener.onReward();
                }
            }

            // Statistics are reported only when a listener is attached, under the current
            // AdManager2 session id.
            @Override
            public void onADClick() {
                String clickAdLog = StringDecoder.decode("");
                if (adListener != null) {
                    statistics.report(AdManager2.getInstance().getSessionId());
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                String tag1 = RewardVideoAdapter.this.toString();
                String tag2 = StringDecoder.decode("");
                String completeAdLog = tag1 + tag2;
                if (adListener != null) {
                    adListener.onVideoComplete();
                }

            }

            // reportClose runs before statistics are reported and before onAdClosed fires.
            @Override
            public void onADClose() {
                String tag1 = RewardVideoAdapter.this.toString();
                String tag2 = StringDecoder.decode("");
                String closeAdLog = tag1 + tag2;
                if (adListener != null) {
                    adListener.reportClose();
                    statistics.report(AdManager2.getInstance().getSessionId());
                    adListener.onAdClosed();
                }

            }

            // A null error does nothing beyond building locals. Otherwise the branch depends on
            // whether onADLoad already ran: after a load the failure goes to notifyError, before
            // it the load is ended as failed.
            @Override
            public void onError(AdError adError) {
                int errorCode = 500;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                String tag1 = RewardVideoAdapter.this.toString();
                String tag2 = StringDecoder.decode("");
                String tag3 = StringDecoder.decode("");
                String tag4 = StringDecoder.decode("");
                String errorLog = tag1 + tag2 + positionId + tag3 + unitCode + tag4 + errorMsg;
                if (adError != null) {
                    // After a load, reportShow is called again with the same requestId, the
                    // failure is recorded and notifyError gets the SDK code and message.
                    if (adLoaded) {
                        AdManager2.getInstance().reportShow(requestId);
                        String detailLoss = adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg();
                        recordFailure(detailLoss);
                        notifyError(errorCode, errorMsg);
                    } else {
                        // Before a load, the bid is reported with an empty source, price 0 and
                        // reason 3, then the failure is dispatched and finishLoad ends the load
                        // attempt.
                        int winPrice = 0;
                        int lossReason = 3;
                        requestPrice("", winPrice, lossReason);
                        String detailLoss = adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg();
                        dispatchFailure(detailLoss);
                        finishLoad();
                    }
                }
            }
        };
        // The SDK object is created with the listener above; callbacks reach the adapter only
        // after loadAD is called.
        rewardVideoAd = createRewardVideoAd(context, unitCode, rewardVideoADListener, bidToken);
        rewardVideoAd.loadAD();
    }

    /**
     * Walks four private fields by reflection, starting two superclasses above the ad's runtime
     * class and ending one superclass above the last holder's class, then casts the final value to
     * JSONObject. It throws if loadAd has not run or any step yields null, hence the Throwable in
     * the signature.
     */
    @Override
    public JSONObject getResponseJson() throws Throwable {
        Object rewardVideoData = ReflectUtil.getField(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object adContainer = ReflectUtil.getField(rewardVideoData, rewardVideoData.getClass(), StringDecoder.decode(""));
        Object adData = ReflectUtil.getField(adContainer, adContainer.getClass(), StringDecoder.decode(""));
        JSONObject responseJson = (JSONObject) ReflectUtil.getField(adData, adData.getClass().getSuperclass(), StringDecoder.decode(""));
        return responseJson;
    }

    /**
     * Plays the ad only when it exists and the SDK says it has not been shown; otherwise the call
     * has no effect.
     */
    @Override
    public void show(Activity activity) {
        if (adShown) {
            String logMsg = StringDecoder.decode("");
            return;
        }
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                adShown = true;
                // Tracking URLs are registered before showAD, so they are recorded under requestId
                // before onADShow calls reportShow.
                AdManager2.getInstance().recordUrls(requestId, trackUrls);
                rewardVideoAd.showAD();
            } else {
                String logMsg = StringDecoder.decode("");
            }
        }
    }

    /**
     * True once loaded, after show has been called, or once the SDK reports the ad shown, so it
     * stays true after playback.
     */
    @Override
    public boolean isAdReady() {
        return adLoaded || adShown || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }

    @Override
    public boolean isCacheable2() {
        return true;
    }

    /**
     * Reports a win to the SDK with bidPrice from the superclass; skipped when no ad was created.
     */
    @Override
    public void onLoadComplete() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(bidPrice);
        }
    }

    /**
     * Together with dispatchResult and onLoadComplete, this lets the caller run the bid flow for
     * this adapter.
     */
    @Override
    public boolean isBiddingSupported() {
        return true;
    }

    @Override
    public boolean isRewardSupported() {
        return true;
    }
}
