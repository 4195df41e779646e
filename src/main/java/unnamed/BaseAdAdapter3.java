package unnamed;

import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** A bidding source that answers its bid first and loads the ad's material when the chain asks (startCacheLoad). */
public abstract class BaseAdAdapter3 extends AdLoader {
    public BaseAdAdapter3(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                          AdListener listener, AdInfo2 adInfo, String codeId) {
        super(context, adContext, item, listener, adInfo, codeId);
    }

    public abstract void startCacheLoad();
}
