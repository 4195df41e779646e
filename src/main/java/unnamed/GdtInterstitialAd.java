/*
 * Adapts the GDT unified interstitial SDK ad to the program's full-screen, bidding-capable ad
 * base. loadAd needs an activity, builds one SDK listener that forwards load, price, exposure,
 * click, close and video-complete events to the AdListener, then creates the SDK ad (with the bid
 * token when present) and starts the load. showAd, the win and loss notices and destroy all act on
 * the stored SDK object and do nothing while it is still null, which is the case until loadAd gets
 * past the activity check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class GdtInterstitialAd extends GdtRewardVideoAd {
    /**
     * The SDK ad created by loadAd; it stays null until then, and every method except getRawAdData
     * checks it before use.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(Context context, AdContext request, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdInfo2 adContainer2, String appId) {
        super(context, request, positionConfigItem, listener, adContainer2, appId);
    }

    @Override
    public void dispatchResult(String buyerId, int price) {
        if (interstitialAd != null) {
            String winningNotice = StringDecoder.decode("");
            winningNotice += getSource().getSourceType() + StringDecoder.decode("") + posId + StringDecoder.decode("") + buyerId + StringDecoder.decode("") + price;

            interstitialAd.sendLossNotification(price, 1, buyerId);
        }
    }

    // Reads the SDK's internal ad JSON through a chain of private fields
    @Override
    public JSONObject getRawAdData() throws Throwable {
        Object delegate = ReflectUtil.getField(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object adapter = ReflectUtil.getField(delegate, delegate.getClass(), StringDecoder.decode(""));
        Object adModel = ReflectUtil.getField(adapter, adapter.getClass(), StringDecoder.decode(""));
        Object adData = ReflectUtil.getField(adModel, adModel.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtil.getField(adData, adData.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public void loadAd() {
        Activity activity = getActivity();
        if (activity == null) {
            String erro = StringDecoder.decode("");
            clearAd();
            reportError(erro);

            if (AppSdk.getInstance().isDebugMode()) {
                Toast.makeText(context, StringDecoder.decode("") + adName + " " + erro, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // One listener turns SDK callbacks into the program's own price, error and AdListener
        // calls.
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // A failed fill still reports a price result, with an empty id and a price of 0,
                // before the ad is cleared and the code-and-message error is reported.
                requestPrice("", 0, 3);

                String info = StringDecoder.decode("") + adError.getErrorMsg();

                clearAd();
                String errorMsg = adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg();
                reportError(errorMsg);
            }

            @Override
            public void onADReceive() {
                String info = StringDecoder.decode("");

                // The SDK's eCPM and level go to the price handling before the ad is marked
                // loaded.
                onPriceResult(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                applyExtras(interstitialAd.getExtraInfo());

                // loadSucceeded is set before onAdLoaded fires, so code reacting to that callback
                // already sees the ad as loaded.
                loadSucceeded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }

                // The media listener is attached only after an ad is received; of its callbacks,
                // only onVideoComplete reaches the AdListener.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoStart() {
                        String info = StringDecoder.decode("");
                    }

                    @Override
                    public void onVideoPause() {
                        String info = StringDecoder.decode("");
                    }

                    @Override
                    public void onVideoComplete() {
                        String info = StringDecoder.decode("");
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoInit() {
                        String info = StringDecoder.decode("");
                    }

                    @Override
                    public void onVideoLoading() {
                        String info = StringDecoder.decode("");
                    }

                    @Override
                    public void onVideoReady(long l) {
                        String info = StringDecoder.decode("") + l;
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        String info = StringDecoder.decode("") + (adError != null ? (StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("")
                                + adError.getErrorCode()) : "");
                    }

                    @Override
                    public void onVideoPageOpen() {
                        String info = StringDecoder.decode("");
                    }

                    @Override
                    public void onVideoPageClose() {
                        String info = StringDecoder.decode("");
                    }
                });
            }


            @Override
            public void onADExposure() {
                String info = StringDecoder.decode("");
                if (listener != null) {
                    listener.onExposure();
                }
            }

            @Override
            public void onADClicked() {
                String info = StringDecoder.decode("");
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
                String info = StringDecoder.decode("");
            }

            @Override
            public void onADClosed() {
                String info = StringDecoder.decode("");
                if (listener != null) {
                    // The close check runs before the closed notice.
                    listener.onCloseCheck();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoCached() {
                String info = StringDecoder.decode("");
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };

        activity = getActivity();
        // With no bid token the plain constructor is used; otherwise the bidding constructor takes
        // the token, with null as its fourth argument.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener, null, bidToken);
        }
        // Loading is asynchronous: the outcome arrives through onADReceive or onNoAD.
        interstitialAd.loadFullScreenAD();// 加载广告
    }

    @Override
    public void onLoadComplete() {
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean supportsFullScreen() {
        return true;
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }
}
