package com.xiang.yun.component.views.style;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import unnamed.AdContentWrapper;

/** Lays a native ad's content out in the page's container. */
public interface INativeAdRender {
    /** The view the ad is laid out in. */
    ViewGroup getAdContainer();

    /** Lays the content out; answers the views a click on which counts as a click on the ad. */
    List<View> setNativeDate(AdContentWrapper<?> adContent);
}
