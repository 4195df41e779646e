/*
 * Feed-ad adapter for the Pangle SDK that leaves loading to AbstractBiddingAd. It adds only a
 * showAd that does nothing, a failure report that records the stat and moves to the next loader,
 * and a slot ID.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

public class PangleFeedAdAdapter extends AbstractBiddingAd {

    public PangleFeedAdAdapter(Context context, AdContext adRequest,
                               PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdListener adListener, AdInfo2 adInfo, String codeId) {
        super(context, adRequest, positionConfigItem, adListener, adInfo, codeId);
    }

    @Override
    public void showAd(Activity activity) {
    }

    @Override
    public void reportFailedLoad() {
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }

    @Override
    public String getSlotId() {
        // The slot ID returned is a bidding token for the slot built by buildAdSlot, not a
        // configured code ID.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
    }
}
