/*
 * Runs one GDT reward-video ad slot that either loads directly or first wins a server-to-server
 * bid. startBidding is the entry point. When adState is STATE_5 and adMode is 1, it gets a buyer
 * id from the GDT SDK, asks BiddingRequester for a bid, and posts the answer to the main thread.
 * The answer is then reported as a win through onBidWin, or as a failure through onLoaderReady,
 * onBidFailure and a price report. In every other case it clears the bid fields and calls
 * startLoad. Loader callbacks pass results to the abstract dispatchResult and onLoadComplete only
 * outside bidding mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.xiang.yun.component.beans.pb.GDTS2SBiddingBean;
import com.xiang.yun.component.views.style.IInteractionAdRender;
import com.xiang.yun.component.views.style.INativeAdRender;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;
import com.xiang.yun.major.adunit.gdtcore.GDTSource;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class GdtRewardVideoAd extends BaseAdAdapter3 {

    /**
     * These placeholder tokens are replaced inside winReportUrl and priceReportUrl;
     * indexPlaceholder is used in both, the other two only in the price URL.
     */
    private static final String indexPlaceholder = StringDecoder.decode("");
    private static final String sourcePlaceholder = StringDecoder.decode("");
    private static final String timePlaceholder = StringDecoder.decode("");

    /**
     * Read once from AdConfigManager when the object is built; the value 1 turns on the bidding
     * paths in isBidding, retryBid, requestPrice, onPriceResult and startBidding.
     */
    public final int adMode;

    /**
     * Held weakly so that this adapter does not keep an Activity alive; getActivity fills it again
     * once the referent is cleared.
     */
    public WeakReference<Activity> activityRef;

    public GdtRewardVideoAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdInfo2 adInfo2, String adPositionId) {
        super(context, adContext, positionConfigItem, adListener, adInfo2, adPositionId);
        adMode = AdConfigManager.getInstance().getBidType();
        // Resolves and caches an Activity early, so later isActivityAvailable checks can use the
        // cached one.
        getActivity();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void parseReportData() {
        JSONObject reportData = null;
        try {
            // If the ad data is not a JSONObject, the cast throws, the catch below handles it, and
            // reportData stays null, so the finally block sets nothing.
            JSONObject originData = (JSONObject) getAdData();

            if (originData != null) {
                // Copies three top-level fields. With Android's org.json, putting a null value
                // removes the key, so a missing source field is simply absent here and reads back
                // as null later.
                reportData = new JSONObject();
                reportData.put(StringDecoder.decode(""), originData.optString(StringDecoder.decode(""), null));
                reportData.put(StringDecoder.decode(""), originData.optString(StringDecoder.decode(""), null));
                reportData.put(StringDecoder.decode(""), originData.optString(StringDecoder.decode(""), null));

                // The extension object is stored as a string and parsed here. If parsing fails,
                // the three top-level values already copied are still applied in the finally
                // block.
                JSONObject ext = new JSONObject(originData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                reportData.put(StringDecoder.decode(""), ext.optString(StringDecoder.decode(""), null));
                reportData.put(StringDecoder.decode(""), ext.optString(StringDecoder.decode(""), null));
            }
            if (AppSdk.isDebug()) {
                StringBuilder st2 = new StringBuilder().append(StringDecoder.decode(""));
                st2.append(reportData != null ? reportData.toString() : StringDecoder.decode("")).toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            StringDecoder.decode("");
        } finally {
            // Done in finally so that every field copied before an exception still reaches
            // reportInfo; each of the five keys goes to its own setter.
            if (reportData != null) {
                reportInfo.setPrimaryValue(reportData.optString(StringDecoder.decode(""), null));
                reportInfo.setSecondaryValue(reportData.optString(StringDecoder.decode(""), null));
                reportInfo.setTertiaryValue(reportData.optString(StringDecoder.decode(""), null));
                reportInfo.setExtPrimaryValue(reportData.optString(StringDecoder.decode(""), null));
                reportInfo.setExtSecondaryValue(reportData.optString(StringDecoder.decode(""), null));
            }

        }
    }

    /**
     * Only a String value under the expected key is stored; a null map, a missing key or a value
     * of another type leaves the extra info unchanged.
     */
    public void applyExtras(Map<String, Object> extras) {
        if (extras != null) {
            Object extraObject = extras.get(StringDecoder.decode(""));
            if (extraObject instanceof String) {
                reportInfo.setExtraInfo((String) extraObject);
            }
        }
    }

    @Override
    public void reportPrice() {
        // A normal price report uses the loader's converted source type, this ad's adIndex as the
        // position and tag 1; the bid-failure path instead sends an empty source, position 0 and
        // tag 4.
        requestPrice(SourceTypeConverter.convert(adLoader.getSource().getSourceType()),
                adIndex, 1);
    }

    @Override
    public void handleLoaderResult(AdLoader adLoader) {
        // The base class handles the result first. In bidding mode the result is not passed on
        // here, because the bid outcome drives the flow instead.
        super.handleLoaderResult(adLoader);
        if (isAdReady()) {
            if (!isBidding()) {
                // Picks one of two tags by comparing the loader's source type with a fixed value;
                // adIndex is passed as the second argument.
                String dispatchTag = adLoader.getSource().getSourceType().equals(StringDecoder.decode(""))
                        ? StringDecoder.decode("") : StringDecoder.decode("");
                dispatchResult(dispatchTag, adIndex);
            }
        }
    }

    @Override
    public void handleLoaderFinish(AdLoader adLoader) {
        super.handleLoaderFinish(adLoader);
        // Same guard as handleLoaderResult, so onLoadComplete fires only for a ready ad outside
        // bidding mode.
        if (isAdReady() && !isBidding()) {
            onLoadComplete();
        }
    }

    @Override
    public boolean isActivityAvailable() {
        // getActivity may search again and cache a new Activity, so this check also refreshes
        // activityRef.
        return getActivity() != null;
    }

    @Override
    public void retryBid() {
        // Sends the win URL only when one exists, adState is STATE_5 and adMode is 1.
        if (winReportUrl != null) {
            if (adState == AdState.STATE_5 && adMode == 1
                    ) {
                // bidRank 0 removes the index placeholder; for example, rank 2 puts "2" in its
                // place. The result is written back to the field, so a second call finds no
                // placeholder left.
                winReportUrl = winReportUrl.replace(indexPlaceholder, bidRank == 0 ? "" : String.valueOf(bidRank));
                ((HttpRequest) HttpRequest.with(AppSdk.getApplication())
                        .url(winReportUrl)
                        .successListener(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                onBidResponse(s);
                            }
                        })
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                onBidError(volleyError);
                            }
                        })
                        .build())
                        .send();
            }
        }
    }

    public void requestPrice(String attachSourceType, int pos, int priceTag) {
        // Same guard as retryBid: a URL must exist, adState must be STATE_5 and adMode must be 1;
        // otherwise no request is sent.
        if (priceReportUrl != null) {
            if (adState == AdState.STATE_5 && adMode == 1
                    ) {
                // For example, handleFailure's call ("", 0, 4) removes the index and source
                // placeholders and puts "4" in place of the third. The field is overwritten, so
                // these substitutions happen only once.
                priceReportUrl = priceReportUrl.replace(indexPlaceholder, pos == 0 ? "" : String.valueOf(pos))
                        .replace(sourcePlaceholder, attachSourceType)
                        .replace(timePlaceholder, String.valueOf(priceTag));
                String logPrefix = logTag + StringDecoder.decode("");
                String logMessage = StringDecoder.decode("") + priceReportUrl;
                ((HttpRequest) HttpRequest.with(AppSdk.getApplication())
                        .url(priceReportUrl)
                        .successListener(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                onPriceResponse(s);
                            }
                        })
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                onPriceError(volleyError);
                            }
                        })
                        .build())
                        .send();
            }
        }
    }


    /**
     * 优先返回已缓存的Activity，否则从Context或栈顶获取并缓存
     */
    public Activity getActivity() {
        // Returns the cached Activity while it is still alive; otherwise it tries the Activity
        // behind appContext, then the top Activity.
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        Activity activity = ActivityUtils.getActivityByContext(appContext);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        // A null result is wrapped as well; get() then returns null, and the next call searches
        // again.
        activityRef = new WeakReference<Activity>(activity);
        return activityRef.get();
    }


    @Override
    public AdSourceType getSourceType3() {
        return SourceTypeResolver.resolve(this);
    }

    @Override
    public INativeAdRender wrapNativeRender(INativeAdRender INativeAdRender) {
        return new AdRenderWrapper(INativeAdRender);
    }

    @Override
    public IInteractionAdRender wrapInteractionRender(IInteractionAdRender IInteractionAdRender) {
        return new InteractionAdRenderWrapper(IInteractionAdRender);
    }

    private void onBidResponse(String jsonResultStr) {
        StringDecoder.decode("");
    }

    private void onPriceError(VolleyError volleyError) {
        String logPrefix = logTag + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private void onBidError(VolleyError volleyError) {
        StringDecoder.decode("");
    }

    private void onPriceResponse(String jsonResultStr) {
        String logPrefix = logTag + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public void onPriceResult(int price, String originPrice) {
        // The result depends on the state. In STATE_5 bidding mode, the price won in the bid is
        // used and both arguments are ignored.
        if (adState == AdState.STATE_5) {
            if (adMode == 1) {
                if (bidPrice != null) {
                    updatePrice(bidPrice);
                }
            } else {
                // Outside bidding mode, -1 means no price, and other values are in hundredths; for
                // example, 250 becomes 2.5.
                if (price != -1) {
                    double priceValue = new Double(price) / 100.0;
                    updatePrice(new Double(priceValue));
                }
            }
        } else {
            try {
                // In other states the raw string is parsed. Null or unparseable text throws, the
                // exception is swallowed, and the price stays unchanged.
                updatePrice(new Double(Double.parseDouble(originPrice)));
            } catch (Exception e) {
            }
        }

    }


    @Override
    public boolean isBidding() {
        // Depends only on the configured bid type, not on adState.
        return adMode == 1;
    }

    @Override
    public void startBidding() {

        if (adState == AdState.STATE_5) {
            if (adMode == 1) {
                // The buyer id comes from the GDT SDK with an empty parameter map. If it is null
                // or empty, the failure is reported and the loader is marked ready without sending
                // any bid request.
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                if (TextUtils.isEmpty(buyerId)) {
                    onBidFailure(StringDecoder.decode(""));
                    onLoaderReady();
                    return;
                }

                // The callback may arrive on another thread, so both the success and the error
                // path are posted to the main thread before any state is touched.
                BiddingRequester.getInstance().requestBid(getAppId2(),
                        placementId,
                        buyerId,
                        requestExtra,
                        new ResponseCallback<GDTS2SBiddingBean.Resp>() {
                            @Override
                            public void onSuccess(final GDTS2SBiddingBean.Resp resp) {
                                MainThreadExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleResponse(resp);
                                    }
                                });

                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Network or request errors are reported with code 510 and the
                                // requester's message.
                                String code = String.valueOf(510);
                                String message = errorMessage;
                                postFailure(code, message);
                            }

                            private void postFailure(final String code, final String message) {
                                MainThreadExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleFailure(code, message);
                                    }
                                });
                            }


                            // Only the first bid of the first seat counts. Its price is in
                            // hundredths (1234 gives 12.34), and it is reported as a win together
                            // with the response token and the bid's win and loss URLs.
                            private void handleResponse(GDTS2SBiddingBean.Resp resp) {

                                String pwinToken = resp.getToken();
                                List<GDTS2SBiddingBean.SeatBid> seatbid = resp.getSeatbidList();
                                if (!seatbid.isEmpty()) {
                                    List<GDTS2SBiddingBean.Bid> bidList = seatbid.get(0).getBidList();
                                    if (!bidList.isEmpty()) {
                                        GDTS2SBiddingBean.Bid bidInfo = bidList.get(0);
                                        if (String.valueOf(bidInfo.getPrice()) != null) {
                                            try {
                                                Double winPrice = new Double(bidInfo.getPrice() / 100.0);

                                                reportBidWin(GdtRewardVideoAd.this,
                                                        pwinToken,
                                                        winPrice,
                                                        bidInfo.getNurl(),
                                                        bidInfo.getLurl());
                                                // Returning here skips the failure path. An empty
                                                // seat list, an empty bid list or an exception falls
                                                // through to code 512.
                                                return;
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }

                                // The default code is 512. A non-empty nbr replaces it, and if nbr
                                // matches one of ten known codes, a matching text is appended to
                                // the message; unknown codes keep the base message.
                                String code = String.valueOf(512);
                                String message = StringDecoder.decode("");
                                if (!TextUtils.isEmpty(resp.getNbr())) {
                                    code = resp.getNbr();
                                    if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(code)) {
                                        message += StringDecoder.decode("");
                                    }
                                }
                                postFailure(code, message);

                            }

                            // First marks the loader ready, then reports the failure as the code
                            // and message joined by a separator, then sends a price report with
                            // tag 4.
                            private void handleFailure(final String code, final String message) {

                                notifyLoaderReady(GdtRewardVideoAd.this);
                                reportBidFailure(GdtRewardVideoAd.this,
                                        code + StringDecoder.decode("") + message);
                                requestPrice("", 0, 4);
                            }
                        });

            } else {
                bidPrice = null;
                bidToken = null;
                startLoad();
            }
        } else {
            bidToken = null;
            bidPrice = null;
            startLoad();
        }

    }

    /**
     * Static forwarders used from the anonymous bid callback to reach the outer instance's hooks.
     */
    public static void notifyLoaderReady(GdtRewardVideoAd GdtRewardVideoAd) {
        GdtRewardVideoAd.onLoaderReady();
    }

    public static void reportBidFailure(GdtRewardVideoAd GdtRewardVideoAd, String errorDetail) {
        GdtRewardVideoAd.onBidFailure(errorDetail);
    }

    public static void reportBidWin(GdtRewardVideoAd GdtRewardVideoAd, String winToken,
                                    Double winPrice, String nurl, String lurl) {
        GdtRewardVideoAd.onBidWin(winToken, winPrice, nurl, lurl);
    }

    public RewardVideoAD createRewardVideoAd(Context context, String adPositionId,
                                             RewardVideoADListener rewardVideoADListener, String adTransInfo) {
        Boolean volumeOn = null;
        // Mode 0 leaves the volume choice to the SDK, mode 1 plays muted, and any other value
        // plays with sound.
        switch (videoMuteMode) {
            case 0: // 默认方案
                volumeOn = null;
                break;
            case 1: // 静音播放
                volumeOn = false;
                break;
            default: // 非静音播放
                volumeOn = true;
                break;
        }
        RewardVideoAD rewardVideoAD = null;
        if (TextUtils.isEmpty(adTransInfo)) {
            if (volumeOn == null) {
                // Without trans info, the three-argument constructor keeps the SDK default and the
                // four-argument one sets the volume.
                rewardVideoAD = new RewardVideoAD(context, adPositionId, rewardVideoADListener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, adPositionId, rewardVideoADListener, volumeOn);
            }
        } else {
            if (volumeOn == null) {
                // The constructor that takes trans info needs an explicit volume flag, so the
                // default mode passes true here.
                rewardVideoAD = new RewardVideoAD(context, adPositionId, rewardVideoADListener, true, adTransInfo);
            } else {
                rewardVideoAD = new RewardVideoAD(context, adPositionId, rewardVideoADListener, volumeOn, adTransInfo);
            }
        }

        // Server-side reward checks get the user id and custom data; they are attached in every
        // branch before the ad is returned.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getCustomData())
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        return rewardVideoAD;
    }

    public String getAppId2() {
        // Assumes the ad source is a GDTSource; any other source type makes this cast throw.
        return ((GDTSource) getAdSource()).getAppId(

        );
    }

    public void notifyLoadFailed(int code, String errorMsg) {
        // A null listener is ignored. A listener implementing AdFailListener gets the code and
        // message; any other listener only gets onAdFailed, without details.
        if (adListener != null) {
            if (adListener instanceof AdFailListener) {
                ((AdFailListener) adListener).onAdError(new AdError2(code, errorMsg));
            } else {
                adListener.onAdFailed();
            }
        }
    }

    /** A show that failed. */
    public void notifyError(int code, String errorMsg) {
        // Nothing is reported when no listener is set.
        if (adListener != null) {
            adListener.onAdShowFailed(new AdError2(code, errorMsg));
        }
    }

    /**
     * Called from handleLoaderFinish once a loaded ad is ready outside bidding mode.
     */
    public abstract void onLoadComplete();

    /**
     * Called from handleLoaderResult with one of two tags and this ad's adIndex.
     */
    public abstract void dispatchResult(String dispatchTag, int adPrice);

    /**
     * Integer states compared with adState; in this class only STATE_5 is checked, and it gates
     * the bidding, price and win-report paths.
     */
    public interface AdState {
        int STATE_NEG_1 = -1;
        int STATE_1 = 1;
        int STATE_2 = 2;
        int STATE_3 = 3;
        int STATE_4 = 4;
        int STATE_5 = 5;
    }
}
