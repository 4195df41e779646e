/*
 * Loads a CSJ splash ad through the SDK, keeps it once it has rendered, and passes its show, click
 * and close events to the adapter's AdListener. showAd then draws it into the container that
 * adInfo supplies. When the position config enables useIcon, the slot is sized to that container.
 * After showing, a ClickEyeHelper and the ClickEyeManager singleton then shrink the splash into a
 * small click-eye view. loadAd must reach a render success before showAd, getBidExtra or
 * getContextObject have an ad to work on. A load or render failure is reported through resetAd and
 * then notifyFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class SplashAdAdapter extends AbstractBiddingAd {

    /**
     * Read once from the position config. It picks the slot builder in buildAdSlot2 and turns on
     * or off the click-eye steps in showAd and in the close handler.
     */
    private final boolean useIcon;
    /**
     * Null until onSplashRenderSuccess stores the rendered ad; showAd, getBidExtra and
     * getContextObject all read it.
     */
    private CSJSplashAd splashAd;

    public SplashAdAdapter(Context context,
                           AdContext adContext,
                           PositionConfigBean.PositionConfigItem positionConfig,
                           AdListener adListener,
                           AdInfo2 adInfo,
                           String adId) {
        super(context, adContext, positionConfig, adListener, adInfo, adId);
        useIcon = positionConfig.isUseIcon();
    }

    /**
     * With useIcon off, this uses the base buildAdSlot. With it on, the size starts at 1080x1920
     * and is replaced by the container's size once the container is laid out, or by the app screen
     * size if the container exists but still measures zero. With no container the 1080x1920
     * default stays, and a 720x1280 container gives a 720x1280 slot.
     */
    private AdSlot buildAdSlot2() {
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup adContainer = adInfo.getContainerView();
            if (adContainer != null) {
                int width = adContainer.getWidth();
                int height = adContainer.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
            // The bid markup is attached only when it is present, so a load without bidding goes
            // out without it.
            if (!TextUtils.isEmpty(adMarkup)) {
                builder.withBid(adMarkup);
            }
            applyExtrasToBuilder(builder);
            return builder.build();
        } else {
            return buildAdSlot();
        }
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot2();
        // The last argument, 5000, is the load timeout passed to the SDK.
        createAdNative2().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            // Nothing is kept here; the adapter reports loaded only after rendering succeeds.
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // resetAd runs before notifyFailed. The message joins the SDK error code and the
                // error text.
                resetAd();
                String logMsg = csjAdError.getCode() + StringDecoder.decode("") + csjAdError.getMsg();
                notifyFailed(logMsg);
                StringDecoder.decode("");
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                StringDecoder.decode("");
                // The ad is stored before onAdLoaded fires, so a listener that calls showAd
                // straight away finds it.
                splashAd = ad;
                applyMapExtras(ad.getMediaExtraInfo());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // Only interaction type 4 gets an AdDownloadListener bound to this adapter; other
                // types get none.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new AdDownloadListener(SplashAdAdapter.this));
                }

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        StringDecoder.decode("");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        StringDecoder.decode("");
                        showClickEyeToast();
                        if (closeType == 1) {
                            StringDecoder.decode("");
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            StringDecoder.decode("");
                            if (adListener != null) {
                                adListener.onAdFinished();
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 3) {
                            StringDecoder.decode("");
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        // After the close events, with useIcon on, the shared manager is dismissed
                        // unless its click-eye view is showing, so a live click-eye view outlives
                        // the splash.
                        boolean clickEyeShowing = ClickEyeManager.getInstance().isClickEyeShowing();
                        if (useIcon && !clickEyeShowing) {
                            ClickEyeManager.getInstance().dismiss();
                        }
                    }
                });

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // A render failure is reported the same way as a load failure, so listeners can
                // tell them apart only by the message.
                resetAd();
                String logMsg = csjAdError.getCode() + StringDecoder.decode("") + csjAdError.getMsg();
                notifyFailed(logMsg);
                StringDecoder.decode("");
            }
        }, 5000);
    }

    /**
     * Both fields are set only by showClickEye, so they stay null until showAd runs with useIcon
     * on.
     */
    private ClickEyeHelper clickEyeHelper;
    private ClickEyeManager clickEyeManager;

    /**
     * Does nothing unless useIcon is on and showClickEye has set clickEyeManager. It shows a toast
     * only in a debug build, and only when no click-eye view is showing.
     */
    private void showClickEyeToast() {
        if (!useIcon || clickEyeManager == null) {
            if (!useIcon) {
                StringDecoder.decode("");
            }
            return;
        }

        boolean clickEyeShowing = clickEyeManager.isClickEyeShowing();
        String logMsg = StringDecoder.decode("") + clickEyeShowing;
        if (AppSdk.isDebug() && !clickEyeShowing) {
            Toast.makeText(context, logMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers a new ClickEyeHelper as the ad's click-eye listener. It then attaches the
     * singleton manager to the ad, its splash view and the activity's decor view, which gives the
     * manager the top-level view to work in.
     */
    private void showClickEye(Activity activity, CSJSplashAd ad, View splashView) {
        if (ad == null || splashView == null) {
            return;
        }
        //setting模板闪屏广告中的点睛回调
        clickEyeHelper = new ClickEyeHelper(activity, ad, adInfo.getContainerView(), splashView, adInfo.isClickEyeEnabled());
        ad.setSplashClickEyeListener(clickEyeHelper);

        clickEyeManager = ClickEyeManager.getInstance();
        clickEyeManager.attach(ad, splashView, activity.getWindow().getDecorView());
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if no ad has rendered yet or if adInfo has no container view.
        if (splashAd != null && adInfo != null && adInfo.getContainerView() != null) {
            splashAd.showSplashView(adInfo.getContainerView());

            if (useIcon) {
                StringDecoder.decode("");
                CSJSplashAd ad = splashAd;
                View splashView = splashAd.getSplashView();
                showClickEye(activity, ad, splashView); //show the splashSideView(splashSideView needs to be added to the top-level View in activity.
            } else {
                StringDecoder.decode("");
            }
        }
    }

    @Override
    public String getSlotId() {
        // Returns the SDK bidding token for the same slot that loadAd would build.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(), true, 3);
    }

    @Override
    public JSONObject getBidExtra() throws Throwable {
        // Walks two fields and one method by reflection to reach the bid extra JSON, so it needs a
        // rendered splashAd. A missing member, or a result that is not a JSONObject, is thrown to
        // the caller.
        Object mediaExtraInfo = ReflectUtils.reflect(splashAd)
                .field(StringDecoder.decode("")).get();
        Object o = ReflectUtils.reflect(mediaExtraInfo)
                .field(StringDecoder.decode("")).get();
        Object bidExtra = ReflectUtils.reflect(o)
                .method(StringDecoder.decode("")).get();
        return (JSONObject) bidExtra;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public Object getContextObject() {
        // Null until a render succeeds.
        return splashAd;
    }

    /**
     * Receives the SDK's click-eye events for one shown splash and hands the display over to the
     * shared ClickEyeManager.
     */
    public static class ClickEyeHelper implements CSJSplashAd.SplashClickEyeListener {
        private static final String LOG_TAG = StringDecoder.decode("");

        /**
         * A soft reference, so holding the helper does not by itself keep the activity alive;
         * every use checks it for null.
         */
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View splashView;
        /**
         * Taken from adInfo.isClickEyeEnabled(); when it is false, showClickEyeView returns
         * without showing anything.
         */
        private boolean shouldShowClickEye = false;

        public ClickEyeHelper(Activity activity, CSJSplashAd splashAd, ViewGroup container, View splashView, boolean shouldShowClickEye) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.splashView = splashView;
            this.shouldShowClickEye = shouldShowClickEye;
        }

        private void finishActivity() {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.finish();
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            StringDecoder.decode("");
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            clickEyeManager.setReady(true);

            showClickEyeView(ad);
        }

        @Override
        public void onSplashClickEyeClick() {
            StringDecoder.decode("");
        }

        @Override
        public void onSplashClickEyeClose() {
            StringDecoder.decode("");
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            clickEyeManager.isClickEyeShowing();
            clickEyeManager.dismiss();
        }

        /**
         * Returns early if the activity has been collected, if the splash ad or container is
         * missing, or if click-eye is disabled. Otherwise the manager shows the splash view in the
         * container. On its onShow callback, the SDK draws its click-eye view into that container
         * and the manager is dismissed.
         */
        private void showClickEyeView(final CSJSplashAd ad) {
            Activity activity = activityRef.get();
            if (activity == null || splashAd == null || container == null) {
                return;
            }
            if (!shouldShowClickEye) {
                return;
            }

            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            clickEyeManager.show(splashView, container, new ClickEyeManager.ClickEyeCallback() {
                @Override
                public void onShow() {
                    ad.showSplashClickEyeView(container);
                    ClickEyeManager.getInstance().dismiss();
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        }
    }
}
