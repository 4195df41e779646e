/*
 * Loads one Baidu feed ad, keeps the first NativeResponse returned, wraps it in a VideoAdWrapper
 * stored in the base-class feedView, and reports success or failure to the shared adListener.
 * loadAd must finish before showAd, which attaches the activity and an action callback to that
 * view and then calls renderAd. When bidding is enabled, the response's eCPM level is reported as
 * the bid price after loading, reported to the SDK as a win from each ad action, and reported as a
 * loss from onBiddingLoss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAdLoader2 extends BaseAdAdapter {

    /**
     * Built once in the constructor with the base-class appId and reused by every loadAd call.
     */
    private final BaiduNativeManager baiduNativeManager;
    /**
     * Assigned only in onNativeLoad, so it stays null until a non-empty load; the bidding
     * callbacks report nothing to the SDK while it is null.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader2(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdInfo2 adInfo, String s) {
        super(context, adContext, positionConfigItem, adListener, adInfo, s);
        this.baiduNativeManager = new BaiduNativeManager(context, appId, true);
    }

    @Override
    public void onBiddingLoss(AdLoader adLoader) {
        super.onBiddingLoss(adLoader);
        // Without a loaded response nothing was bid, so no loss is passed to the SDK.
        if (nativeResponse != null) {
            String bidsFailReason = getBiddingKey();
            HashMap<String, Object> extParams = buildBiddingParams(adLoader);
            String message = StringDecoder.decode("") + getAdSource().getSourceType()
                    + StringDecoder.decode("") + appId
                    + StringDecoder.decode("") + bidsFailReason
                    + StringDecoder.decode("") + extParams.toString();

            // The base-class bidding key and the parameters built from the winning loader go to
            // the SDK together.
            nativeResponse.biddingFail(bidsFailReason, extParams);
        }
    }

    @Override
    public boolean supportsBidding() {
        // Always true here, independent of configuration or load state.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // A show attempt without loaded data is turned into a load failure and returns before
        // rendering.
        if (adInfo == null || adInfo.getData() == null) {
            setFailMessage(StringDecoder.decode(""));
            notifyLoadFailed();
            return;
        }

        // When no view was built the listener setup is skipped, but renderAd is still called.
        if (feedView != null) {
            // Only the video wrapper receives the activity; other view types keep whatever they
            // already had.
            if (feedView instanceof VideoAdWrapper) {
                ((VideoAdWrapper) feedView).setActivity(activity);
            }
            // The callback wraps the outer adListener, and super.onAdAction runs first so the
            // normal action handling is not lost.
            feedView.setAdListener(new AdActionCallback(adListener, null) {
                @Override
                public void onAdAction() {
                    super.onAdAction();
                    // The win is reported with the same eCPM level that was bid at load time, and
                    // only when bidding is enabled and a response exists.
                    if (BaiduFeedAdLoader2.this.isBiddingEnabled() && nativeResponse != null) {
                        String message = StringDecoder.decode("") + BaiduFeedAdLoader2.this.getAdSource().getSourceType()
                                + StringDecoder.decode("") + BaiduFeedAdLoader2.this.appId
                                + StringDecoder.decode("") + nativeResponse.getECPMLevel();
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }

        renderAd();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public Object getNativeField() throws Throwable {
        // Reads a field of the held response by reflection; any reflection failure propagates
        // through the declared Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    /**
     * 请求广告
     */
    @Override
    public void loadAd() {
        // Requests a full-width ad whose height is the width divided by 1.7777778, truncated by
        // the int cast; a width of 1080 gives a height of 607.
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        RequestParameters requestParameters = createRequestBuilder()
                .setWidth(appScreenWidth)
                .setHeight((int) (appScreenWidth / 1.7777778f))
                .build();

        // Every outcome arrives asynchronously in this listener; each failure path sets a message
        // before calling notifyLoadFailed.
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                StringDecoder.decode("");
            }

            @Override
            public void onNativeFail(int i, String s) {
                // The failure message joins the SDK error code and its text.
                String platformId = i + StringDecoder.decode("") + s;
                String message = StringDecoder.decode("") + platformId;
                setFailMessage(platformId);
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                StringDecoder.decode("");

                // A null or empty list is handled the same way as onNoAd.
                if (list == null || list.size() == 0) {
                    String platformId = StringDecoder.decode("");
                    setFailMessage(platformId);
                    notifyLoadFailed();
                    return;
                }

                // Only the first response is used; any further ones are ignored.
                nativeResponse = list.get(0);

                // The price is reported before onAdLoaded and is converted from the SDK's eCPM
                // level by convertPrice.
                if (isBiddingEnabled()) {
                    double ecpm = convertPrice(nativeResponse.getECPMLevel());
                    notifyBiddingPrice(ecpm);
                }

                // The view is built before onAdLoaded fires, so a showAd triggered by that event
                // finds it.
                feedView = new VideoAdWrapper(context, nativeResponse, adListener);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int i, String s) {
                // Handled the same way as onNativeFail.
                String platformId = i + StringDecoder.decode("") + s;
                String message = StringDecoder.decode("") + platformId;
                setFailMessage(platformId);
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
}
