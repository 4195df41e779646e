/*
 * Loads one express feed ad through BaiduNativeManager for the configured position, renders it,
 * and later adds its view to the banner container from params. In loadAd, every failure callback
 * (no ad, native failure, empty list, render failure) sets an error message and calls loadNextAd.
 * A successful load keeps the first response, stores its ECPM when bidding, and wires click and
 * exposure events to adListener before calling render. Render success reports onAdLoaded, and
 * doShow needs that loaded response. Exposure reports a bidding win with the response's own ECPM
 * level, while onBiddingFail reports the loss reason and extras to the SDK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAdLoader extends BaseAdAdapter {
    /**
     * For this style type, doShow uses three quarters of the screen width instead of the full
     * container width.
     */
    private static final int FEED_STYLE_TYPE = 41;
    /**
     * Set only in onNativeLoad, so it stays null until a load delivers at least one response;
     * doShow and onBiddingFail check for that.
     */
    private ExpressResponse expressResponse;
    private final BaiduNativeManager nativeManager;

    public BaiduFeedAdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdInfo2 adInfo2, String request) {
        super(context, adContext, positionConfigItem, adListener, adInfo2, request);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void onBiddingFail(AdLoader adLoader) {
        super.onBiddingFail(adLoader);
        if (expressResponse != null) {
            String token = getLossReason();
            HashMap extras = getBiddingFailExtras(adLoader);
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            builder.append(getSource().getSourceType());
            builder.append(StringDecoder.decode(""));
            builder.append(positionId);
            builder.append(StringDecoder.decode(""));
            builder.append(token);
            builder.append(StringDecoder.decode(""));
            builder.append(extras.toString());
            expressResponse.biddingFail(token, extras);
        }
    }

    @Override
    public void doShow(Activity activity) {
        // Fails with code -100 when nothing was loaded or when the SDK says the ad is no longer
        // available.
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            showFailed(-100, StringDecoder.decode(""));
            return;
        }
        final View expressAdView = expressResponse.getExpressAdView();
        // Both the container from params and the SDK's view are required; if either is missing,
        // showing fails with the same -100 code.
        if (params.getBannerContainer() == null || expressAdView == null) {
            showFailed(-100, StringDecoder.decode(""));
            return;
        }
        ViewGroup.LayoutParams layoutParams = null;
        if (expressResponse.getStyleType() == FEED_STYLE_TYPE) {
            // Example: on a 1080-pixel-wide screen the width is 1080 * 3 / 4 = 810 pixels with
            // wrapped height; integer division truncates, so a width of 1081 also gives 810.
            layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The activity is bound before the view is attached, so interactions with the ad use the
        // activity passed to doShow.
        expressResponse.bindInteractionActivity(activity);
        params.getBannerContainer().addView(expressAdView, layoutParams);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public void loadAd() {
        RequestParameters parameters = createRequestBuilder().build();
        nativeManager.loadExpressAd(parameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onLpClosed() {
                StringDecoder.decode("");
            }

            @Override
            public void onNativeFail(int reason, String message) {
                // Each failure path records a message and calls loadNextAd, so the caller moves on
                // to the next candidate instead of waiting.
                String errorMsg = reason + StringDecoder.decode("") + message;
                String logMessage = StringDecoder.decode("") + errorMsg;
                setErrorMessage(errorMsg);
                loadNextAd();
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                StringDecoder.decode("");
                // A null or empty list is treated like onNoAd.
                if (list == null || list.size() == 0) {
                    setErrorMessage(StringDecoder.decode(""));
                    loadNextAd();
                    return;
                }
                // Only the first response is used; further entries are ignored.
                expressResponse = list.get(0);
                if (isBidding()) {
                    // The SDK gives the ECPM as a level string, which parseEcpm converts to a
                    // number; it is stored only when this loader takes part in bidding.
                    double price = parseEcpm(expressResponse.getECPMLevel());
                    setEcpm(price);
                }
                // The listener is attached before render, so the outcome of rendering reaches
                // these callbacks.
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        StringDecoder.decode("");
                        if (null != adListener) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        StringDecoder.decode("");
                        if (null != adListener) {
                            // An exposure counts as a show, and it also tells the SDK that this ad
                            // won, at its own ECPM level.
                            adListener.onAdShowed();
                        }
                        if (null != expressResponse) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(StringDecoder.decode(""));
                            builder.append(getSource().getSourceType());
                            builder.append(StringDecoder.decode(""));
                            builder.append(positionId);
                            builder.append(StringDecoder.decode(""));
                            builder.append(expressResponse.getECPMLevel());
                            expressResponse.biddingSuccess(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String message, int reason) {
                        String errorMsg = reason + StringDecoder.decode("") + message;
                        String logMessage = StringDecoder.decode("") + errorMsg;
                        setErrorMessage(errorMsg);
                        loadNextAd();
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        String sizeMessage = StringDecoder.decode("") + width + StringDecoder.decode("") + height;
                        if (null != adListener) {
                            // Load success is reported only after rendering succeeds, not when the
                            // response arrives, so a render failure never reaches onAdLoaded.
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        StringDecoder.decode("");
                    }
                });
                // The result of rendering arrives later through onAdRenderSuccess or
                // onAdRenderFail.
                expressResponse.render();
            }

            @Override
            public void onNoAd(int reason, String message) {
                String errorMsg = reason + StringDecoder.decode("") + message;
                String logMessage = StringDecoder.decode("") + errorMsg;
                setErrorMessage(errorMsg);
                loadNextAd();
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
    public Object getRawAd() throws Throwable {
        // Reads a named field of the loaded response through ReflectUtils; the method declares
        // Throwable, so a reflection failure surfaces to the caller as an exception.
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
    }
}
