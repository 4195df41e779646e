/*
 * Loads one native ad through KsAdSDK once the SDK is ready, keeps the first non-null ad from the
 * result, wraps it in NativeAdWrapper2 as the renderer and tells the listener the ad loaded. An
 * SDK error or an empty result instead finishes the adapter with a reason string. getAdInfo reads
 * an AdInfo out of the loaded ad by reflection, so it depends on a successful load having happened
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class KsNativeAdAdapter extends KuaishouBiddingAdapter {

    /**
     * Set only by a successful load; while it is null, getAdInfo fails with a
     * NullPointerException, which the throws Throwable clause lets through.
     */
    private KsNativeAd nativeAd;

    public KsNativeAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdInfo2 adInfo2, String handlerKey) {
        super(context, adContext, positionConfigItem, adListener, adInfo2, handlerKey);
    }

    /**
     * Both reporting helpers only forward to finish(reason) and differ in nothing else.
     */
    public static void reportError(KsNativeAdAdapter adapter, String reason) {
        adapter.finish(reason);
    }

    public static void reportNoAd(KsNativeAdAdapter adapter, String reason) {
        adapter.finish(reason);
    }

    @Override
    public void onPageResume(Activity activity) {
        notifyPageResume();
    }

    private void loadNativeAd2() {
        KsAdSDK.getLoadManager().loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                StringDecoder.decode("");
                // On this path finish runs twice: once here without a reason, then again with the
                // reason through reportError.
                KsNativeAdAdapter.this.finish();
                // The reason is the numeric SDK code, then a StringDecoder segment, then the SDK
                // message.
                KsNativeAdAdapter.reportError(KsNativeAdAdapter.this, code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> ads) {
                // A null list, an empty list or a null first element all count as no ad; only the
                // first element is ever used.
                if (ads != null && !ads.isEmpty() && ads.get(0) != null) {
                    nativeAd = ads.get(0);
                    // The media extra info is processed before the renderer is built and before
                    // the listener hears onAdLoaded.
                    handleRewardExtra(nativeAd.getMediaExtraInfo());
                    renderer = new NativeAdWrapper2(nativeAd, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    KsNativeAdAdapter.this.finish();
                    KsNativeAdAdapter.reportNoAd(KsNativeAdAdapter.this, StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    public void loadAd() {
        // The load request is deferred until runIfSdkReady runs the callback.
        runIfSdkReady(() -> loadNativeAd2());
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // The field name comes from StringDecoder; if the ad class has no such field this throws
        // NoSuchFieldException, and a field of another type makes the cast throw
        // ClassCastException.
        Field declaredField = nativeAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        return (AdInfo) declaredField.get(nativeAd);
    }

    @Override
    public boolean isBidReady() {
        // Always true, whether or not an ad has loaded yet.
        return true;
    }
}
