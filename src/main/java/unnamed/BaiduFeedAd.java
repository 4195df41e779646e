/*
 * Loads one feed ad through the ad SDK's native manager for the configured position, keeps the
 * first returned response and wraps it for display. loadFeed must run before showAd: its success
 * callback fills nativeResponse and nativeAdData, which showAd, reportBiddingFail and
 * getNativeObject then read. In bidding mode the response's ECPM level is reported when it loads,
 * a win is reported to the SDK when the ad is shown, and a loss through reportBiddingFail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAd extends BaseAdAdapter {

    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdInfo2 adInfo, String backupId) {
        super(context, adContext, positionConfigItem, adListener, adInfo, backupId);
        // The manager is bound to the inherited positionId once, so each adapter instance serves a
        // single position.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadFeed() {
        RequestParameters requestInfo = getRequestParametersBuilder().build();
        nativeManager.loadFeedAd(requestInfo, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onLpClosed() {
                StringDecoder.decode("");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                String errorMessage =i + StringDecoder.decode("") + s;
                String logMessage = StringDecoder.decode("") + errorMessage;
                // The message joins the numeric SDK code and its text; onNoAd handles its input
                // the same way, so both paths end in notifyLoadFailed.
                setErrorMessage(errorMessage);
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                StringDecoder.decode("");
                // A null or empty list counts as a failure, so onAdLoaded is only fired when there
                // is a response to wrap.
                if (list == null || list.size() == 0) {
                    setErrorMessage(StringDecoder.decode(""));
                    notifyLoadFailed();
                    return;
                }
                // Only the first response is kept; any further responses in the list are dropped.
                nativeResponse = list.get(0);
                if (isBiddingMode()) {
                    // The SDK gives the ECPM level as a string, so parseEcpm converts it before it
                    // is reported for bidding.
                    double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                    reportEcpm(ecpm);
                }
                // The wrapper is built before onAdLoaded so a listener that shows the ad at once
                // finds nativeAdData set.
                nativeAdData = new NativeAdWrapper(context, nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int i, String s) {
                String errorMessage =i + StringDecoder.decode("") + s;
                String logMessage = StringDecoder.decode("") + errorMessage;
                setErrorMessage(errorMessage);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                StringDecoder.decode("");
            }

            @Override
            public void onVideoDownloadSuccess() {
                StringDecoder.decode("");
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        if(nativeAdData !=null) {
            // Only the NativeAdWrapper implementation takes the activity; other implementations
            // get just the callback.
            if (nativeAdData instanceof NativeAdWrapper) {
                ((NativeAdWrapper) nativeAdData).setActivity(activity);
            }
            nativeAdData.setAdCallback(new AdActionCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win is reported at show time with the same ECPM level the response
                    // carried; it is skipped outside bidding mode or when nothing loaded.
                    if (BaiduFeedAd.this.isBiddingMode() && nativeResponse != null) {
                        String logMsg = StringDecoder.decode("") + BaiduFeedAd.this.getAdSource().getSourceType()
                                + StringDecoder.decode("") + BaiduFeedAd.this.positionId
                                + StringDecoder.decode("") + nativeResponse.getECPMLevel();
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Status 2 is set and announced even when nativeAdData is null, that is when showAd runs
        // without a successful load.
        adStatus = 2;
        onAdStatusChanged();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public void reportBiddingFail(AdLoader adLoader) {
        super.reportBiddingFail(adLoader);
        // A loss can only be reported through a loaded response, so without one only the base
        // class handling runs.
        if (nativeResponse != null) {
            String code = getBiddingFailCode();
            HashMap info = getBiddingFailInfo(adLoader);
            String logMsg = StringDecoder.decode("") + getAdSource().getSourceType()
                    + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + code + StringDecoder.decode("") + info.toString();
            nativeResponse.biddingFail(code, info);
        }
    }

    @Override
    public Object getNativeObject() throws Throwable {
        // Reads a field of the SDK response by reflection; any lookup failure reaches the caller
        // through the declared Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }
}
