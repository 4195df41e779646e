// Stand-in for the Baidu Mobads SDK (not served by any registry): loads feed ads. There is no ad
// server: loadFeedAd and loadExpressAd answer with one ad built from the placement id (no ad for an
// empty id). A manager made for video feeds (the third argument) answers with video ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;
    private final boolean videoFeed;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this(context, adPlaceId, false);
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean videoFeed) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.videoFeed = videoFeed;
    }

    /**
     * The request parameters are ignored in this stub, and a valid placement always gets one ad
     * and never onNativeFail, whereas the SDK sends the parameters to its ad server and may answer
     * with no ad.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNoAd(-1, "invalid placement id");
                return;
            }
            int style = videoFeed ? NativeResponse.STYLE_VIDEO : NativeResponse.STYLE_IMAGE;
            listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(adPlaceId, style, listener)));
        });
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNoAd(-1, "invalid placement id");
                return;
            }
            listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, adPlaceId)));
        });
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
