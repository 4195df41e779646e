/*
 * Holds a page's per-request ad options as plain mutable fields. Several methods are aliases:
 * setContainer, setAdContainer and setBannerContainer write the same field that getContainer,
 * getBannerContainer, getContainerView and getData read. Booleans start false and references start
 * null until set.
 */
package unnamed;

import android.view.ViewGroup;

/** What a page gives with its ad request: the container to show in and how to render native ads. */
public class AdInfo2 {
    /**
     * The one view slot that every container alias shares, so the last alias called wins.
     */
    private ViewGroup container;
    /**
     * Null until set; setRenderFactory writes this same field.
     */
    private NativeRenderFactory nativeRenderFactory;
    /**
     * forCache and preload are separate flags; setting one leaves the other as it was.
     */
    private boolean forCache;
    private boolean preload;
    private String adId;
    private String adType;
    private boolean clickEyeEnabled;

    /** The page's own id and type of the ad it asks for. */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    /** Whether a splash may shrink into a small window when it closes. */
    public void setClickEyeEnabled(boolean clickEyeEnabled) {
        this.clickEyeEnabled = clickEyeEnabled;
    }

    public boolean isClickEyeEnabled() {
        return clickEyeEnabled;
    }

    /** The request only fills the preload cache (AdPreloader), it does not look there. */
    public void setForCache(boolean forCache) {
        this.forCache = forCache;
    }

    public boolean isForCache() {
        return forCache;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setAdContainer(ViewGroup container) {
        setContainer(container);
    }

    public void setBannerContainer(ViewGroup container) {
        setContainer(container);
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Returns the same view as getContainer, even when it was set through setAdContainer.
     */
    public ViewGroup getBannerContainer() {
        return container;
    }

    public ViewGroup getContainerView() {
        return container;
    }

    /** What the ad is shown in: the page's container. */
    public ViewGroup getData() {
        return container;
    }

    public void setNativeRenderFactory(NativeRenderFactory factory) {
        this.nativeRenderFactory = factory;
    }

    public void setRenderFactory(NativeRenderFactory factory) {
        setNativeRenderFactory(factory);
    }

    public NativeRenderFactory getNativeRenderFactory() {
        return nativeRenderFactory;
    }
}
