/*
 * An ad loader for sources that no other loader matches. A request fails at once through the base
 * class's loadFailed with code -1, showing does nothing, and the source type reports as OTHER.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

/** The loader of a source that no platform can load (unknown platform or ad type): its load fails. */
public class FallbackAdLoader extends AdLoader {

    public FallbackAdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config,
                            AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }

    @Override
    protected void requestAd() {
        // The message names the context's source type, or null when there is no context.
        loadFailed(-1, "no loader for " + (adContext == null ? null : adContext.getSourceType()));
    }

    @Override
    protected void showAd(Activity activity) {
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }
}
