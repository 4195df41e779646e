// Stand-in for the Kuaishou ad SDK's loader. There is no ad server: a load answers (on the main
// thread) with an ad made for the scene, or with an error where the request can't be served (a
// placement id that is not a positive number). A bid token names the placement.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the Kuaishou SDK, which asks its ad server for each load, this stub makes no request: any
 * positive placement id gets one ad made on the spot, posted to the main thread, and only a
 * placement id of zero or less gets an error.
 */
public class KsLoadManager {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_INVALID_POS = 40003;

    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    private static boolean invalid(KsScene scene) {
        return scene == null || scene.getPosId() <= 0;
    }

    public String getBidRequestToken(KsScene scene) {
        return invalid(scene) ? null : "ks:" + scene.getPosId();
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        MAIN.post(() -> {
            if (invalid(scene)) {
                listener.onError(ERROR_INVALID_POS, "invalid pos id");
                return;
            }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene)));
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        MAIN.post(() -> {
            if (invalid(scene)) {
                listener.onError(ERROR_INVALID_POS, "invalid pos id");
                return;
            }
            listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(scene)));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        MAIN.post(() -> {
            if (invalid(scene)) {
                listener.onError(ERROR_INVALID_POS, "invalid pos id");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        MAIN.post(() -> {
            if (invalid(scene)) {
                listener.onError(ERROR_INVALID_POS, "invalid pos id");
                return;
            }
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(scene));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
