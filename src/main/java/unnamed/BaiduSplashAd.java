/*
 * Connects the Baidu splash ad SDK to the BaiduBaseAd bidding flow. startBidding builds request
 * parameters sized to the screen, creates a SplashAd with a listener, and starts the load. The
 * listener turns SDK callbacks into adListener calls and, in bidding mode, records the ECPM price.
 * show renders the ad into the banner container held in params, and loadAd reports a lost bid for
 * a SplashAd created earlier. startBidding must run before show or getBiddingExtra, because both
 * of those use splashAd without a null check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;

public class BaiduSplashAd extends BaiduBaseAd {
    /**
     * Assigned only in startBidding and null until then; loadAd, onAdPresent and destroy check for
     * null, while show and getBiddingExtra do not.
     */
    private SplashAd splashAd;

    public BaiduSplashAd(Context context, AdContext callback, PositionConfigBean.PositionConfigItem configItem,
                         AdListener adListener, AdInfo2 aid,
                         String activityID) {
        super(context, callback, configItem, adListener, aid, activityID);
    }

    @Override
    public void loadAd(final AdLoader adLoader) {
        // A non-null splashAd after the base load means startBidding already ran, so that bid is
        // reported as lost. The reason and the info map come from base-class helpers.
        super.loadAd(adLoader);

        // 竞败上报
        if (splashAd != null) {
            String failReason = getBiddingFailReason();
            HashMap map = buildBiddingFailInfo(adLoader);
            String temp = StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + failReason + StringDecoder.decode("") + map.toString();

            splashAd.biddingFail(failReason, map);
        }
    }

    @Override
    public void show(Activity activity) {
        // Without a container the ad has nowhere to render, so the failure is reported and
        // splashAd is never touched.
        if (params.getBannerContainer() == null) {
            notifyShowFailed(StringDecoder.decode(""));
            return;
        }

        splashAd.show(params.getBannerContainer());
    }

    @Override
    public AdSourceType getSourceType2() {
        return AdSourceType.SPLASH;
    }

    @Override
    public void startBidding() {

        // Width and height are the screen size in dp from the current configuration; for example,
        // a 360x640 dp screen gives setWidth(360) and setHeight(640).
        RequestParameters.Builder builder = createRequestParametersBuilder()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));

        // The callbacks below read splashAd, which is assigned here before load() is called, so it
        // is set whenever they run.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, builder.build()
                , new SplashInteractionListener() {
            @Override
            public void onAdCacheSuccess() {

                StringDecoder.decode("");

                // The price is set before onAdLoaded fires, so code reacting to the load can
                // already read it. Outside bidding mode no price is recorded.
                if (isBiddingMode()) {
                    double price = parseEcpm(splashAd.getECPMLevel());
                    setCurrentPrice(price);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdClick() {
                StringDecoder.decode("");

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {

                StringDecoder.decode("");

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {

                String temp = StringDecoder.decode("") + s;

                // The SDK's error text is stored before notifyNoFill, so it is in place while the
                // no-fill is reported.
                setLoadError(s);

                notifyNoFill();
            }

            @Override
            public void onAdPresent() {
                StringDecoder.decode("");

                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // Once shown, the ad reports its won bid at its own ECPM level.
                if (splashAd != null) {
                    String temp = StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + splashAd.getECPMLevel();
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            @Override
            public void onADLoaded() {
            }

            @Override
            public void onLpClosed() {
                StringDecoder.decode("");
            }
        });

        // Results arrive only through the listener above, not from this call.
        splashAd.load();
    }

    @Override
    public Object getBiddingExtra() throws Throwable {
        // Reads a field of the SplashAd by reflection, then a field of that value. A missing name
        // throws, and the throws clause passes the error to the caller.
        Object fieldValue = ReflectUtils.reflect(splashAd).field(StringDecoder.decode("")).get();
        return ReflectUtils.reflect(fieldValue).field(StringDecoder.decode("")).get();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Guards against destroy being called before startBidding ever ran.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
