/*
 * The base that every platform source extends. The default init sets ready to true with no checks,
 * so a subclass that overrides init decides readiness by whether it calls super.init. The default
 * createLoader returns null, meaning the platform makes no loaders until a subclass overrides it.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/**
 * An ad platform (network): its source type, its SDK's init, and the loaders it makes for the
 * ad types of a position's sources.
 */
public abstract class AdContext extends AdRequest implements LoaderFactory {
    private boolean ready;

    public String getName() {
        return getSourceType();
    }

    public void init(Context context, AdConfig config) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isSupportAsynCallback() {
        return false;
    }

    public void personalEnable(boolean enable) {
    }

    @Override
    public AdLoader createLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 AdListener callback, AdInfo2 preAd, String id) {
        return null;
    }
}
