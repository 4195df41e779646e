/*
 * Requests one Baidu native feed ad, wraps the first returned response for display, and reports
 * load, bidding and show events through the listener and the base-class hooks. requestAd must run
 * first, because its load callback sets nativeResponse and contentWrapper, which onShow,
 * onBiddingFail and getAdResponseField later read. When bidding is enabled, the response's eCPM
 * level is reported right after the load. It is sent back to the SDK as a bidding win only once
 * the shown ad fires its action callback, and a lost bid is reported through onBiddingFail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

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

public class BaiduFeedAdLoader3 extends BaseAdAdapter {

    /**
     * Holds the first response from the latest successful load and stays null until onNativeLoad
     * receives a non-empty list, so readers either check it or rely on a finished load.
     */
    private NativeResponse nativeResponse;
    private BaiduNativeManager nativeManager;

    public BaiduFeedAdLoader3(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item, AdListener adListener, AdInfo2 adInfo2, String realSourceId) {
        super(context, adContext, item, adListener, adInfo2, realSourceId);
        // The manager is bound to biddingSourceId, so the superclass constructor must have set
        // that value before this line runs.
        nativeManager = new BaiduNativeManager(context, biddingSourceId);
    }

    @Override
    public void onBiddingFail(AdLoader adLoader) {
        // The superclass is notified first, so the loss is recorded even when no response was ever
        // loaded.
        super.onBiddingFail(adLoader);
        if (nativeResponse != null) {
            String requestId = getRequestId();
            HashMap<String, Object> bidParams = buildBiddingParams(adLoader);
            String log = StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + biddingSourceId + StringDecoder.decode("") + requestId + StringDecoder.decode("") + bidParams.toString();
            // Only a loaded response can be told it lost, and it receives the same request id and
            // parameter map built above.
            nativeResponse.biddingFail(requestId, bidParams);
        }
    }

    @Override
    public void onShow(Activity activity) {
        // With no wrapper, because no load succeeded, nothing is played or hooked, but finishShow
        // below still runs.
        if (contentWrapper != null) {
            // Video wrappers start playback against the showing activity before the action
            // callback is attached.
            if (contentWrapper instanceof VideoAdWrapper) {
                ((VideoAdWrapper) contentWrapper).playVideo(activity);
            }
            contentWrapper.setActionCallback(new AdActionCallback(adListener, null) {
                @Override
                public void onAction() {
                    super.onAction();
                    // The win notice goes out from the action callback, so it is sent only when
                    // the wrapper fires onAction, not simply when onShow runs; the price passed is
                    // the response's own eCPM level.
                    if (isBiddingEnabled()) {
                        if (nativeResponse != null) {
                            String log = StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + biddingSourceId + StringDecoder.decode("") + nativeResponse.getECPMLevel();
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                }
            });
        }
        finishShow();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public void requestAd() {
        RequestParameters.Builder builder = buildRequestParameters();
        // 优先取容器宽度
        int adWidth = 0;
        // A width of 0 (no adInfo, no container, or a container not yet laid out) leaves the width
        // as buildRequestParameters set it; a container laid out 720 pixels wide requests width
        // 720.
        AdInfo2 adInfo = this.adInfo;
        if (adInfo != null) {
            ViewGroup containerView = adInfo.getContainerView();
            if (containerView != null) {
                adWidth = containerView.getWidth();
            }
        }
        if (adWidth > 0) {
            builder.setWidth(adWidth);
        }
        RequestParameters requestParameters = builder.build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNoAd(int i, String s) {
                String log = i + StringDecoder.decode("") + s;
                String debugInfo = StringDecoder.decode("") + log;
                // onNoAd and onNativeFail handle failure the same way: the code and message are
                // joined for notifyLoadFailure, then the loader finishes with an error.
                notifyLoadFailure(log);
                finishWithError();
            }

            @Override
            public void onVideoDownloadSuccess() {
                String log = StringDecoder.decode("");
            }

            @Override
            public void onLpClosed() {
                String log = StringDecoder.decode("");
            }

            @Override
            public void onNativeFail(int i, String s) {
                String log = i + StringDecoder.decode("") + s;
                String debugInfo = StringDecoder.decode("") + log;
                notifyLoadFailure(log);
                finishWithError();
            }

            @Override
            public void onVideoDownloadFailed() {
                String log = StringDecoder.decode("");
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponseList) {
                String log = StringDecoder.decode("");
                // A null or empty list is treated as a load failure in the else branch.
                if (nativeResponseList != null && nativeResponseList.size() != 0) {
                    // Only the first response is kept, and any others in the list are ignored.
                    nativeResponse = nativeResponseList.get(0);
                    if (isBiddingEnabled()) {
                        double currentEcpm = convertEcpm(nativeResponse.getECPMLevel());
                        reportEcpm(currentEcpm);
                    }
                    // A style type of 37 takes the video path, where the response is cast to
                    // XAdNativeResponse to preload its video, so such responses must be of that
                    // class; any other style gets the plain native wrapper.
                    if (nativeResponse.getStyleType() == 37) {
                        String log2 = StringDecoder.decode("");
                        contentWrapper = new VideoAdWrapper(context, nativeResponse, adListener);
                        ((XAdNativeResponse)nativeResponse).preloadVideoMaterial();
                    } else {
                        String log2 = StringDecoder.decode("");
                        contentWrapper = new NativeAdWrapper(nativeResponse, adListener);
                    }
                    // The listener is optional, and success is signalled only after contentWrapper
                    // is set, so a listener that shows on onAdLoaded finds a wrapper ready.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    notifyLoadFailure(StringDecoder.decode(""));
                    finishWithError();
                }
            }
        });
    }

    @Override
    public Object getAdResponseField() throws Throwable {
        // Reads one named field from the loaded response by reflection, so it depends on a
        // successful load having set nativeResponse; any failure surfaces as the declared
        // Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }
}
