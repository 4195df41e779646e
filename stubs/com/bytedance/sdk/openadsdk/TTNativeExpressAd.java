// Stand-in for the Pangle (CSJ) ad SDK's express (template) interstitial ad. render() makes its view
// and reports it rendered; showing it puts the view over the page and reports it shown; a tap on the
// view is a click, after which the ad is dismissed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("code_id", slot.getCodeId());
        return info;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub builds a plain text view and always reports a fixed 350 by 350 size. The SDK
     * renders the ad's template and reports the size it measured.
     */
    public void render() {
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setBackgroundColor(Color.DKGRAY);
        text.setTextColor(Color.WHITE);
        text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 3);
            }
            dismiss();
        });
        view = text;
        TTAdNative.MAIN.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, 350, 350);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view == null) {
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow(view, 3);
        }
    }

    private void dismiss() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
    }

    public void destroy() {
        view = null;
        listener = null;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdDismiss();

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
