/*
 * Loads and shows a TTAdSdk interaction express ad inside the AbstractBiddingAd flow. load builds
 * an AdSlot for one ad, keeps the first ad returned, attaches download and interaction listeners,
 * and renders it. onAdLoaded is signalled only when rendering succeeds, not when the ad arrives.
 * show attaches the listeners again and displays the ad on an activity. getSlotId builds the same
 * slot to request a bidding token, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 头条个性化模板插屏广告
 *
 */
@Deprecated
public class ToutiaoExpressAdapter extends AbstractBiddingAd {

    private TTNativeExpressAd expressAd;

    /**
     * Read from the position config in the constructor; scaleSize uses it to pick the template
     * height.
     */
    private int adStyle;

    /**
     * Kept in a field so show can set the listener built during load again.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener;

    public ToutiaoExpressAdapter(Context context, AdContext adCallbackHandler, PositionConfigBean.PositionConfigItem positionItem,
                                 AdListener adListener,
                                 AdInfo2 activityAid, String aidAttr) {
        super(context, adCallbackHandler, positionItem, adListener, activityAid, aidAttr);

        adStyle = positionItem.getAdStyle();
    }

    @Override
    public void show(Activity activity) {

        // If load produced no ad or the activity is null, show does nothing and reports no
        // failure.
        if (expressAd != null && activity != null) {

            //  设置downloadListener，监听app下载及安装
            expressAd.setDownloadListener(new AdDownloadListener(this));

            //  设置广告化交互监听事件
            expressAd.setExpressInteractionListener(interactionListener);

            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    public void load() {

        AdSlot adSlot = buildAdSlot3();

        createAdNative2().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {

                String temp = StringDecoder.decode("") + i + StringDecoder.decode("") + s;

                setLoadError(i + StringDecoder.decode("") + s);
                notifyNoFill();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                // A null or empty list counts as no fill, and only the first ad is used.
                if (list == null || list.size() == 0) {
                    notifyNoFill();
                    return;
                }

                expressAd = list.get(0);

                // Applies the ad's media extras before any listener is attached.
                applyMapExtras(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(ToutiaoExpressAdapter.this));

                //  设置广告化交互监听事件
                interactionListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        StringDecoder.decode("");

                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        StringDecoder.decode("");

                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        StringDecoder.decode("");

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        String temp = StringDecoder.decode("") + s;

                        // A render failure is reported as no fill, so onAdLoaded never fires for
                        // this ad.
                        notifyNoFill();

                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // Loaded is signalled only after rendering, so show always displays an ad
                        // that has rendered.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };

                expressAd.setExpressInteractionListener(interactionListener);

                expressAd.render();
            }
        });
    }

    // 根据广告样式计算模板高度
    private int scaleSize(int size) {
        // Scales integer dp with integer division. For size 350: style 0x34 gives 350, style 0x35
        // gives 350/2*3 = 525, style 0x36 gives 350/3*2 = 116*2 = 232, and any other style gives
        // 0.
        if (adStyle == 0x34) {
            return size;
        }

        if (adStyle == 0x35) {
            return ((size / 2) * 3);
        }

        if (adStyle == 0x36) {
            return ((size / 3) * 2);
        }

        return 0;
    }

    private AdSlot buildAdSlot3() {
        // The template is 350 dp wide, and its height is scaleSize(0x15e), where 0x15e is 350.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, scaleSize(0x15e)) //期望模板广告view的size，单位dp
                .setImageAcceptedSize(640, 320);//这个参数设置即可，不影响模板广告的size

        // When adMarkup is set, withBid makes the load return the ad that matches that bid.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }

        applyExtrasToBuilder(builder);

        return builder.build();
    }

    @Override
    public String getSlotId() {
        // Builds the same slot as load does, so the token and the later request use the same slot
        // parameters.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot3(), true, 2);
    }

    @Override
    public JSONObject getAdInfoJson() throws Throwable {

        // Reads a private field of the ad, then calls a no-argument method on its value and casts
        // the result. A missing name throws NoSuchFieldException or NoSuchMethodException, and a
        // null expressAd throws NullPointerException.
        Field declaredField = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        Object fieldValue = declaredField.get(expressAd);
        Method method = fieldValue.getClass().getDeclaredMethod(StringDecoder.decode(""));

        return (JSONObject) method.invoke(fieldValue);
    }


    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            // Clearing the field makes a later show do nothing and lets a repeated destroy skip
            // this block.
            expressAd = null;
        }
    }

}
