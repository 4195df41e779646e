// Stand-in for the Baidu Mobads SDK (not served by any registry): a splash ad. There is no ad server:
// load() answers with an ad for the given placement (fails for an empty placement id): loaded, then
// cached; show(container) puts a view in the container, reports it present and, when the splash
// time is over, dismissed.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class SplashAd {
    /** How long a splash stays on screen. */
    private static final long DISPLAY_MS = 5000;

    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private View view;

    /**
     * The request parameters are dropped in this stub; the SDK sends them with the load.
     */
    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("invalid placement id");
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        loaded = false;
        view = new View(container.getContext());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> listener.onAdClick());
        listener.onAdPresent();
        handler.postDelayed(() -> {
            container.removeView(view);
            listener.onAdDismissed();
        }, DISPLAY_MS);
    }

    public String getECPMLevel() {
        return "";
    }

    /**
     * Bidding results are dropped in this stub; the SDK reports them to its server.
     */
    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason, HashMap<String, Object> params) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
