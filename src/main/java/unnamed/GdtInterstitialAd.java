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
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdContainer2 adContainer2, String appId) {
        super(context, request, positionConfigItem, listener, adContainer2, appId);
    }

    @Override
    public void dispatchResult(String buyerId, int price) {
        if (interstitialAd != null) {
            String winningNotice = StringFog.decode("");
            winningNotice += getAdInfo().getSourceType() + StringFog.decode("") + posId + StringFog.decode("") + buyerId + StringFog.decode("") + price;

            interstitialAd.sendLossNotification(price, 1, buyerId);
        }
    }

    // Reads the SDK's internal ad JSON through a chain of private fields
    @Override
    public JSONObject getRawAdData() throws Throwable {
        Object delegate = ReflectUtils.getFieldValue(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), StringFog.decode(""));
        Object adapter = ReflectUtils.getFieldValue(delegate, delegate.getClass(), StringFog.decode(""));
        Object adModel = ReflectUtils.getFieldValue(adapter, adapter.getClass(), StringFog.decode(""));
        Object adData = ReflectUtils.getFieldValue(adModel, adModel.getClass(), StringFog.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(adData, adData.getClass().getSuperclass(), StringFog.decode(""));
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
            String erro = StringFog.decode("");
            clearAd();
            reportError(erro);

            if (AppSdk.getInstance().isDebugMode()) {
                Toast.makeText(context, StringFog.decode("") + adName + " " + erro, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                requestPrice("", 0, 3);

                String info = StringFog.decode("") + adError.getErrorMsg();

                clearAd();
                String errorMsg = adError.getErrorCode() + StringFog.decode("") + adError.getErrorMsg();
                reportError(errorMsg);
            }

            @Override
            public void onADReceive() {
                String info = StringFog.decode("");

                onPriceResult(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                applyExtras(interstitialAd.getExtraInfo());

                loadSucceeded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }

                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoStart() {
                        String info = StringFog.decode("");
                    }

                    @Override
                    public void onVideoPause() {
                        String info = StringFog.decode("");
                    }

                    @Override
                    public void onVideoComplete() {
                        String info = StringFog.decode("");
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoInit() {
                        String info = StringFog.decode("");
                    }

                    @Override
                    public void onVideoLoading() {
                        String info = StringFog.decode("");
                    }

                    @Override
                    public void onVideoReady(long l) {
                        String info = StringFog.decode("") + l;
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        String info = StringFog.decode("") + (adError != null ? (StringFog.decode("") + adError.getErrorMsg() + StringFog.decode("")
                                + adError.getErrorCode()) : "");
                    }

                    @Override
                    public void onVideoPageOpen() {
                        String info = StringFog.decode("");
                    }

                    @Override
                    public void onVideoPageClose() {
                        String info = StringFog.decode("");
                    }
                });
            }


            @Override
            public void onADExposure() {
                String info = StringFog.decode("");
                if (listener != null) {
                    listener.onExposure();
                }
            }

            @Override
            public void onADClicked() {
                String info = StringFog.decode("");
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
                String info = StringFog.decode("");
            }

            @Override
            public void onADClosed() {
                String info = StringFog.decode("");
                if (listener != null) {
                    listener.onCloseCheck();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoCached() {
                String info = StringFog.decode("");
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };

        activity = getActivity();
        if (TextUtils.isEmpty(extraInfo)) {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener, null, extraInfo);
        }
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
