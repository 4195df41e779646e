/*
 * Loads one feed ad from the Baidu mobile ads SDK for a configured position, wraps it for display,
 * and reports bidding results back to the SDK. loadAd requests ads through the manager built in
 * the constructor. The first returned response is stored in nativeResponse, and its style type
 * decides whether a video or a plain wrapper becomes adWrapper. showAd then attaches a callback
 * that reports a bid win when the ad is shown, and notifyBidLoss reports a loss; both act only
 * once a response is stored, so a successful loadAd must come first. Load failures are recorded
 * and handed on through loadNext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

/**
 * 百青藤信息流自渲染
*/
public class BaiduNativeAdAdapter extends BaseAdAdapter {

    /**
     * Created once per adapter with the inherited positionId and reused by every loadAd call.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * Stays null until a load returns at least one ad; each later successful load replaces it.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfig, AdListener clientAdLoader, AdInfo2 adInfo, String title) {
        super(context, adContext, positionConfig, clientAdLoader, adInfo, title);
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void notifyBidLoss(AdLoader winnerAdLoader) {
        super.notifyBidLoss(winnerAdLoader);
        // With no stored response nothing was loaded, so there is no bid to report as lost.
        if (nativeResponse != null) {
            String reason = getBidLossReason();
            HashMap map = buildBidLossParams(winnerAdLoader);
            String msg = StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("")
                    + positionId + StringDecoder.decode("")
                    + reason + StringDecoder.decode("")
                    + map.toString();

            // Passes the loss reason and the parameters built from the winning loader to the SDK.
            nativeResponse.biddingFail(reason, map);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (null != adWrapper) {
            // Only a VideoAdWrapper receives the hosting activity before display.
            if (adWrapper instanceof VideoAdWrapper) {
                VideoAdWrapper wrapper = (VideoAdWrapper) adWrapper;
                wrapper.setActivity(activity);
            }

            // The bid win is reported only when the ad is actually shown, and only for bidding
            // positions.
            adWrapper.setAdActionCallback(new AdActionCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBidding() && nativeResponse != null) {
                        String msg = StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("")
                                + positionId + StringDecoder.decode("")
                                + nativeResponse.getECPMLevel();
                        // The price reported as the winning bid is the response's own eCPM level.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // The state is set and show state is notified even when adWrapper is null.
        adState = 2;
        notifyShowState();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public void loadAd() {
        RequestParameters rq = getRequestParametersBuilder().build();
        baiduNativeManager.loadFeedAd(rq, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int errorCode, String msg) {
                // The error code and the SDK message are joined, recorded as a load failure, and
                // then the next loader is tried.
                String errorMsg = errorCode + StringDecoder.decode("") + msg;
                String logMsg = StringDecoder.decode("") + errorMsg;
                loadFailStat(errorMsg);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                StringDecoder.decode("");
                // A null or empty list is treated as a failed load, just like onNativeFail.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                } else {
                    // Only the first ad in the list is used; any others are ignored.
                    nativeResponse = list.get(0);
                    if (isBidding()) {
                        // For bidding positions, the SDK's eCPM level is parsed and applied as
                        // this adapter's price before onAdLoaded fires.
                        double doubleEcpm = parseEcpm(nativeResponse.getECPMLevel());
                        applyEcpm(doubleEcpm);
                    }

                    // Responses with style type 37 get a VideoAdWrapper and have their video
                    // material preloaded; the cast assumes such responses are XAdNativeResponse.
                    if (nativeResponse.getStyleType() == 37) {
                        StringDecoder.decode("");
                        adWrapper = new VideoAdWrapper(context, nativeResponse, adListener);
                        ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                    } else {
                        StringDecoder.decode("");
                        adWrapper = new NativeAdWrapper(nativeResponse, adListener);
                    }

                    // The listener may be null, in which case the load finishes silently.
                    if (null != adListener) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAd(int errorCode, String msg) {
                // A no-fill result is recorded and passed on in the same way as a load error.
                String errorMsg = errorCode + StringDecoder.decode("") + msg;
                String logMsg = StringDecoder.decode("") + errorMsg;
                loadFailStat(errorMsg);
                loadNext();
            }

            @Override
            public void onLpClosed() {
                StringDecoder.decode("");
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

	/**
	 * Reads a named field of the stored SDK response by reflection; any reflection failure
	 * propagates as a Throwable.
	 */
	@Override
    public Object getReflectedNativeField() throws Throwable {
        return ReflectUtils.reflect(nativeResponse)
                .field(StringDecoder.decode(""))
                .get();
    }

}
