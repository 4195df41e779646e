// Stand-in for the Baidu Mobads SDK (not served by any registry): the feed ad object that the SDK
// hands out. There is no material to fetch: preloading a video ad's material reports it downloaded
// to the load's listener.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class XAdNativeResponse extends NativeResponse {
    private final BaiduNativeManager.FeedAdListener listener;

    XAdNativeResponse(String adPlaceId, int styleType, BaiduNativeManager.FeedAdListener listener) {
        super(adPlaceId, styleType);
        this.listener = listener;
    }

    public void preloadVideoMaterial() {
        if (getStyleType() == STYLE_VIDEO && listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onVideoDownloadSuccess);
        }
    }
}
