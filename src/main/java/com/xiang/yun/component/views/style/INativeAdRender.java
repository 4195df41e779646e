package com.xiang.yun.component.views.style;

import android.view.ViewGroup;

/** Lays a native ad's content out in the page's container. */
public interface INativeAdRender {
    ViewGroup getAdContainer();

    void setNativeDate(Object adContent);
}
