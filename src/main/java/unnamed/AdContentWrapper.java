/*
 * Subclasses fill in the abstract getters from the network's object; the base class only routes
 * show and click reports. reportShow and reportClick go to the callback set through any of the
 * four setter names. When none is set they fall back to the constructor's listener, and when both
 * are null they do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A native ad's content (title, text, images, button) as a render lays it out, over the network's
 * own ad object; the render registers its views so that clicks and shows reach the listener.
 */
public abstract class AdContentWrapper<T> {
    protected final T ad;
    protected final AdListener adListener;
    /**
     * Left to subclasses; the base class never assigns it.
     */
    protected List<String> imageUrls;
    private AdListener adCallback;

    public AdContentWrapper(T ad, AdListener adListener) {
        this.ad = ad;
        this.adListener = adListener;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getButtonText();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrls();

    public abstract String getSource();

    public abstract String getMediaExtra();

    public abstract View getAdView();

    public abstract boolean isAppDownload();

    public abstract String getAdLabel();

    public abstract int getAdTagResId();

    public abstract void registerInteraction(ViewGroup container, List<View> views);

    public abstract void registerSingleView(ViewGroup container, View view);

    public abstract void destroy();

    /** Where the ad's show and click go instead of its listener (an adapter's wrapper of it). */
    public void setAdCallback(AdListener adCallback) {
        this.adCallback = adCallback;
    }

    public void setAdListener(AdListener adCallback) {
        setAdCallback(adCallback);
    }

    public void setActionCallback(AdListener adCallback) {
        setAdCallback(adCallback);
    }

    public void setAdActionCallback(AdListener adCallback) {
        setAdCallback(adCallback);
    }

    /**
     * Read again on every report, so a callback set later redirects the reports that follow.
     * Setting the callback back to null restores the listener.
     */
    private AdListener target() {
        return adCallback != null ? adCallback : adListener;
    }

    public void reportClick() {
        if (target() != null) {
            target().onAdClicked();
        }
    }

    public void reportShow() {
        if (target() != null) {
            target().onAdShowed();
        }
    }
}
