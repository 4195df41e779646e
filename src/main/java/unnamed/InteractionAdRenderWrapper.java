/*
 * Passes an interaction ad renderer to AdRenderWrapper and forwards the countdown view and
 * countdown-rendering calls unchanged to that same delegate. The delegate is also exposed as a
 * public field.
 */
package unnamed;

import android.widget.TextView;

import com.xiang.yun.component.views.style.IInteractionAdRender;

public class InteractionAdRenderWrapper extends AdRenderWrapper implements IInteractionAdRender {

    public final com.xiang.yun.component.views.style.IInteractionAdRender delegate;

    public InteractionAdRenderWrapper(com.xiang.yun.component.views.style.IInteractionAdRender delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public TextView getCountdownTV() {
        return delegate.getCountdownTV();
    }

    @Override
    public void renderCountdownTime(int seconds) {
        delegate.renderCountdownTime(seconds);
    }
}
