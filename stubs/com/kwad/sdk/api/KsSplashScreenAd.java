// Stand-in for the Kuaishou ad SDK's splash ad. getView() makes its view: it reports the show started,
// a tap on it is a click, and when the countdown is over it reports the show ended.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class KsSplashScreenAd {
    static final long COUNTDOWN_MS = 3000;

    private final KsScene scene;

    KsSplashScreenAd(KsScene scene) {
        this.scene = scene;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("pos_id", scene.getPosId());
        return info;
    }

    /**
     * The view draws no countdown or skip button, unlike the SDK's splash view. The end is
     * reported on a fixed timer.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> listener.onAdClicked());
        KsLoadManager.MAIN.post(listener::onAdShowStart);
        KsLoadManager.MAIN.postDelayed(listener::onAdShowEnd, COUNTDOWN_MS);
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
