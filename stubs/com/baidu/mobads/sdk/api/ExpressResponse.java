// Stand-in for the Baidu Mobads SDK (not served by any registry): a feed ad that the SDK renders
// itself (express). There is no ad server: render() makes a plain view showing the placement id and
// reports it rendered; the view reports the ad exposed when it is attached to a window, and a click.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

public class ExpressResponse {
    private final Context context;
    private final String adPlaceId;
    private ExpressInteractionListener listener;
    private TextView view;
    private Activity activity;

    ExpressResponse(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            view = new TextView(context);
            view.setText(adPlaceId);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdExposed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            if (listener != null) {
                // The view has not been laid out yet, so this stub always reports a width and
                // height of 0, where the SDK reports the rendered ad's size.
                listener.onAdRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        });
    }

    /** A rendered ad can be shown. */
    public boolean isAdAvailable() {
        return view != null;
    }

    public View getExpressAdView() {
        return view;
    }

    public int getStyleType() {
        return NativeResponse.STYLE_IMAGE;
    }

    public void bindInteractionActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always empty in this stub; the SDK gives the loaded ad's price level.
     */
    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason, HashMap<String, Object> params) {
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String message, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }
}
