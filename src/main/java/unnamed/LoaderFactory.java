/*
 * Declares one method that builds an AdLoader from a context, ad context, position config item,
 * listener, previous ad and id.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public interface LoaderFactory {

    AdLoader createLoader(Context context,
                          AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener callback,
                          AdInfo2 preAd, String id);


}
