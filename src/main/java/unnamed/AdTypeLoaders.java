/*
 * Eleven package-private subclasses of FallbackAdLoader, one per ad type. Each has a constructor
 * that forwards its six arguments unchanged to the parent. They add no fields and override
 * nothing, so only the class identity tells them apart. Being package-private, they can be built
 * only from this package.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

// The loaders AdLoaderFactory names for the ad types of the one platform it serves (whose name is a
// hidden string). The app carries no adapter for these types: each is a FallbackAdLoader, which the
// chain builder (AdWaterfall) reports and leaves out.

class AdType3Loader extends FallbackAdLoader {
    /**
     * Passes context, ad context, position config, listener, ad info and key straight to
     * FallbackAdLoader in that order. Any change in behaviour therefore belongs in
     * FallbackAdLoader, which affects every loader in this file.
     */
    AdType3Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType6Loader extends FallbackAdLoader {
    /**
     * The same pass-through as AdType3Loader; each of the sibling classes below repeats this shape
     * unchanged.
     */
    AdType6Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType7Loader extends FallbackAdLoader {
    AdType7Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType8Loader extends FallbackAdLoader {
    AdType8Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType9Loader extends FallbackAdLoader {
    AdType9Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType10Loader extends FallbackAdLoader {
    AdType10Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType11Loader extends FallbackAdLoader {
    AdType11Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType12Loader extends FallbackAdLoader {
    AdType12Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType13Loader extends FallbackAdLoader {
    AdType13Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType22Loader extends FallbackAdLoader {
    AdType22Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}

class AdType23Loader extends FallbackAdLoader {
    AdType23Loader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdListener listener, AdInfo2 adInfo, String key) {
        super(context, adContext, config, listener, adInfo, key);
    }
}
