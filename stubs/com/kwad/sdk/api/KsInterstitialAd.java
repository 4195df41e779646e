// Stand-in for the Kuaishou ad SDK's interstitial ad. Showing it reports as the SDK does: shown, its
// video played, closed, page dismissed.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class KsInterstitialAd {
    private final KsScene scene;
    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene) {
        this.scene = scene;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("pos_id", scene.getPosId());
        return info;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity and play config are ignored and nothing is drawn here. The SDK shows the
     * interstitial over the activity.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsLoadManager.MAIN.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
