// Stand-in for the Pangle (CSJ) ad SDK's splash ad. showSplashView() puts the ad's view into the
// page's container and reports it shown once it is on screen (the next turn of the main thread); a
// tap on the view is a click; then the countdown ends and the ad reports itself closed (close type 2,
// as the SDK does when the countdown is over).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CSJSplashAd {
    static final long COUNTDOWN_MS = 3000;

    private final Context context;
    private final AdSlot slot;
    private SplashAdListener listener;
    private SplashClickEyeListener clickEyeListener;
    /**
     * The download and click-eye listeners are only stored in this stub and never called; the SDK
     * calls them for app-download ads and for the small view after the splash.
     */
    private TTAppDownloadListener downloadListener;
    private View splashView;

    CSJSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("code_id", slot.getCodeId());
        return info;
    }

    public int getInteractionType() {
        // Always 3 in this stub, whatever the ad; the SDK reports the loaded ad's own interaction
        // type.
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            TextView view = new TextView(context);
            view.setText("Ad");
            view.setBackgroundColor(Color.DKGRAY);
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSplashAdClick(this);
                }
            });
            splashView = view;
        }
        return splashView;
    }

    public void showSplashView(ViewGroup container) {
        View view = getSplashView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TTAdNative.MAIN.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        TTAdNative.MAIN.postDelayed(() -> {
            if (listener != null) {
                listener.onSplashAdClose(this, 2);
            }
        }, COUNTDOWN_MS);
    }

    /** Shows the small (click-eye) view of the ad in the container. */
    public void showSplashClickEyeView(ViewGroup container) {
        View view = getSplashView();
        if (view.getParent() == null) {
            container.addView(view);
        }
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
