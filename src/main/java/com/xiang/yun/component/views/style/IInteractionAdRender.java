/*
 * Adds a countdown label and a way to update it to the native render contract.
 */
package com.xiang.yun.component.views.style;

import android.widget.TextView;

/** A native render for interaction (pop-up) ads, with a countdown. */
public interface IInteractionAdRender extends INativeAdRender {
    TextView getCountdownTV();

    void renderCountdownTime(int seconds);
}
