/*
 * Passes both render methods unchanged to the wrapped render, so a subclass can override one and
 * keep the other.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.xiang.yun.component.views.style.INativeAdRender;

import java.util.List;

/** Hands a native render's work to the render it wraps. */
public class AdRenderWrapper implements INativeAdRender {
    private final INativeAdRender render;

    /**
     * The wrapped render must not be null: each method calls it without a check, so a null fails
     * on first use.
     */
    public AdRenderWrapper(INativeAdRender render) {
        this.render = render;
    }

    @Override
    public ViewGroup getAdContainer() {
        return render.getAdContainer();
    }

    @Override
    public List<View> setNativeDate(AdContentWrapper<?> adContent) {
        return render.setNativeDate(adContent);
    }
}
