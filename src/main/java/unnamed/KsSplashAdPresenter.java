/*
 * Loads a KsAdSDK splash-screen ad, shows it and forwards its events to the inherited adListener.
 * onPrepareLoad defers loadSplashAd until the SDK is ready. On success the load callback stores
 * the ad in splashAd, passes its media extra info to handleRewardExtra and reports onAdLoaded; on
 * failure it calls handleLoadFailure and reportError. onActivityResume later adds the ad view to
 * adInfo's container. splashAd stays null until a load succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;

public class KsSplashAdPresenter extends KuaishouBiddingAdapter {

    private KsSplashScreenAd splashAd;

    public KsSplashAdPresenter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener,
                               AdInfo2 adInfo2, String platform) {
        super(context, adContext, positionConfigItem, adListener, adInfo2, platform);
    }

    /**
     * Builds the ad view with a listener that maps SDK events onto adListener: show start to
     * onAdShow, click to onAdClicked, show error to onAdShowFailed, and both natural end and skip
     * to onAdClosed. Each callback does nothing when adListener is null.
     */
    private void showSplashAd(final Activity activity, ViewGroup container) {
        View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onAdShowEnd() {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                String message = StringDecoder.decode("") + code
                        + StringDecoder.decode("") + extra;
                if (adListener != null) {
                    // Code and extra are passed unchanged in an AdError2.
                    adListener.onAdShowFailed(new AdError2(code, extra));
                }
            }

            @Override
            public void onAdShowStart() {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onSkippedAd() {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        if (view != null) {
            container.addView(view);
        }
    }


    private void loadSplashAd() {
        KsScene kSScene = buildScene().build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(kSScene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                String message = StringDecoder.decode("") + code
                        + StringDecoder.decode("") + msg;
                // Load errors reach both the base-class failure handling and the error report,
                // which gets code and message joined.
                handleLoadFailure();
                reportError(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                String message = StringDecoder.decode("") + ksSplashScreenAd;

                // A successful callback with no ad is treated as a load failure.
                if (ksSplashScreenAd == null) {
                    handleLoadFailure();
                    reportError(StringDecoder.decode(""));
                    return;
                }
                // Stored before onAdLoaded fires, so listeners reacting to it find the ad in
                // place.
                splashAd = ksSplashScreenAd;
                handleRewardExtra(splashAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Shows the ad only once it is loaded and a container exists; otherwise a resume does
        // nothing.
        if (splashAd != null && adInfo != null && adInfo.getContainer() != null) {
            showSplashAd(activity, adInfo.getContainer());
        }
    }

    @Override
    public void onPrepareLoad() {
        runIfSdkReady(this::loadSplashAd);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // 通过反射读取广告模板中的第一条广告信息
        Field field = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // The field is looked up by name on the runtime class, and setAccessible allows reading it
        // even if it is not public. Throws if splashAd is still null or no such field exists.
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(splashAd);
        if (adTemplate != null) {
            // Returns the first adInfoList entry; a null template or an empty list gives null.
            if (adTemplate.adInfoList.size() > 0) {
                return adTemplate.adInfoList.get(0);
            }
        }

        return null;
    }

    @Override
    public boolean isBidReady() {
        // Reports bid readiness whether or not an ad has loaded.
        return true;
    }
}
