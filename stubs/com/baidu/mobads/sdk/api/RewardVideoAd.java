// Stand-in for the Baidu Mobads SDK (not served by any registry): a reward video. There is no ad
// server: load() answers with an ad for the given placement (fails for an empty placement id): loaded,
// then its video downloaded; and
// show() plays it through, calling the listener as the SDK does: shown, played, reward verified, closed.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The app sid, user id, extra info, download policy and request parameters are only stored in
     * this stub and never sent, while the SDK passes them with its request.
     */
    private String appSid;
    private String userId;
    private String extraInfo;
    private int downloadAppConfirmPolicy;
    private RequestParameters requestParameters;
    private boolean loaded;
    private String biddingResult;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        this.downloadAppConfirmPolicy = policy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRequestParameters(RequestParameters requestParameters) {
        this.requestParameters = requestParameters;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("invalid placement id");
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            // Verification always passes in this stub; the SDK's answer comes from its server's
            // reward check and can be false.
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
    }

    /** The price level of the loaded ad: none is known without an ad server. */
    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String price) {
        biddingResult = "win:" + price;
    }

    public void biddingFail(String reason, HashMap<String, Object> params) {
        biddingResult = "loss:" + reason;
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onAdSkip(float playScale);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onRewardVerify(boolean verified);
    }
}
