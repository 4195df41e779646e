/*
 * Chooses and builds the ad loader for one ad position from the ad source type and the position's
 * ad type. create reads the source type from the AdContext and the ad type from the position
 * config. It then passes all of its own arguments unchanged to the chosen loader's constructor. A
 * null result means no loader applies, so callers must check for it.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public class AdLoaderFactory {

    public static AdLoader create(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdInfo2 adInfo, String key) {
        // A null AdContext yields an empty type and a null position config yields -1, so missing
        // input never throws here and falls through to null.
        String type = adContext != null ? adContext.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // Only the one source type that StringDecoder returns here is handled; any other type
        // skips the switch and returns null.
        if (type.equals(StringDecoder.decode(""))) {
            // For example, ad type 12 builds an AdType12Loader, while an unlisted type such as 5
            // reaches default and returns null.
            switch (adType) {
                case 10:
                    return new AdType10Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 11:
                    return new AdType11Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 22:
                    return new AdType22Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 23:
                    return new AdType23Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 12:
                    return new AdType12Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 13:
                    return new AdType13Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 3:
                    return new AdType3Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 6:
                    return new AdType6Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 7:
                    return new AdType7Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 8:
                    return new AdType8Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                case 9:
                    return new AdType9Loader(context, adContext, positionConfigItem, adListener, adInfo, key);
                default:
                    break;
            }
        }
        return null;
    }
}
