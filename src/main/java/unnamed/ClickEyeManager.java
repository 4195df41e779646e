/*
 * Moves a splash ad's view into a small window at the bottom-end corner of the page's decor view
 * and takes it out again. attach stores the ad and views and clears the ready flag; setReady must
 * turn it on before show can succeed. show reports success or error code 1 through the callback,
 * and dismiss removes the view and clears all stored state. One shared instance holds this state.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * The splash ad's click-eye: when the splash closes, its view shrinks into a small window in a
 * corner of the page's window, until it is dismissed.
 */
public class ClickEyeManager {
    private static final ClickEyeManager INSTANCE = new ClickEyeManager();

    private CSJSplashAd splashAd;
    private View splashView;
    private View decorView;
    private boolean ready;
    private boolean showing;

    public static ClickEyeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Re-attaching resets ready, so each new splash needs its own setReady(true) before show.
     */
    public void attach(CSJSplashAd ad, View splashView, View decorView) {
        this.splashAd = ad;
        this.splashView = splashView;
        this.decorView = decorView;
        this.ready = false;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isClickEyeShowing() {
        return showing;
    }

    /** Moves the splash view into a small window of the page; the callback hears whether it could. */
    public void show(View splashView, ViewGroup container, ClickEyeCallback callback) {
        // Fails with code 1 when not ready, when no view is passed, or when the stored decor view
        // is missing or not a ViewGroup.
        if (!ready || splashView == null || !(decorView instanceof ViewGroup)) {
            callback.onError(1);
            return;
        }
        // A view cannot have two parents, so it is taken out of its old parent before being added
        // to the decor view.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        ViewGroup root = (ViewGroup) decorView;
        // The window is a third of the decor's width and a quarter of its height, at least 1 pixel
        // each. A 1080x2340 decor gives 360x585.
        int width = Math.max(root.getWidth() / 3, 1);
        int height = Math.max(root.getHeight() / 4, 1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = android.view.Gravity.END | android.view.Gravity.BOTTOM;
        root.addView(splashView, params);
        showing = true;
        callback.onShow();
    }

    /**
     * Removes the view stored by attach, not the one passed to show, and clears every reference so
     * the ad and views can be collected.
     */
    public void dismiss() {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        showing = false;
        ready = false;
        splashView = null;
        splashAd = null;
        decorView = null;
    }

    public interface ClickEyeCallback {
        void onShow();

        void onError(int errorCode);
    }
}
