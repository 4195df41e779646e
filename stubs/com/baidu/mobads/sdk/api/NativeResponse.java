// Stand-in for the Baidu Mobads SDK (not served by any registry): one native (feed) ad's content.
// There is no ad server: the content is built from the request's placement id. Registering the
// ad's views reports it exposed; a click on one of them reports a click.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.List;

public class NativeResponse {
    /** The material styles of a feed ad: a picture, or a video. */
    public static final int STYLE_IMAGE = 33;
    public static final int STYLE_VIDEO = 37;

    private final String adPlaceId;
    private final int styleType;

    NativeResponse(String adPlaceId, int styleType) {
        this.adPlaceId = adPlaceId;
        this.styleType = styleType;
    }

    public int getStyleType() {
        return styleType;
    }

    public String getTitle() {
        return adPlaceId;
    }

    public String getDesc() {
        return adPlaceId;
    }

    /**
     * Always null in this stub, as getImageUrl is; the SDK gives the ad material's URLs.
     */
    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason, HashMap<String, Object> params) {
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        // Reported on the next main-thread turn, visible or not; the SDK waits until the ad is on
        // screen.
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onAdClick();

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
