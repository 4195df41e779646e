package unnamed;

import android.view.ViewGroup;

/** What a page gives with its ad request: the container to show in and how to render native ads. */
public class AdInfo2 {
    private ViewGroup container;
    private NativeRenderFactory nativeRenderFactory;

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

    public ViewGroup getContainerView() {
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
