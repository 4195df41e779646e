// Stand-in for the Kuaishou ad SDK's native (self-rendered) ad: its text, and the views the page
// registers. Registering reports the ad shown; a tap on a registered view is a click.
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeAd {
    private final KsScene scene;

    KsNativeAd(KsScene scene) {
        this.scene = scene;
    }

    public String getAppName() {
        return "Ad " + scene.getPosId();
    }

    public String getAdDescription() {
        return "Ad " + scene.getPosId();
    }

    public String getActionDescription() {
        return "Open";
    }

    public String getAppIconUrl() {
        return null;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("pos_id", scene.getPosId());
        return info;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        KsLoadManager.MAIN.post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
