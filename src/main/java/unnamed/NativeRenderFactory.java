/*
 * Lets a page supply its own render for a native ad from its style code, context, container and
 * content; null keeps the default.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.xiang.yun.component.views.style.INativeAdRender;

/** Makes the page's own render for a native ad of the given style; null keeps the default. */
public interface NativeRenderFactory {
    INativeAdRender create(int nativeAdStyle, Context context, ViewGroup container, AdContentWrapper adContent);
}
