/*
 * Base for bidding ad adapters that request a bid from a server and then load the ad through the
 * TTAdSdk. startBidding sends the request through BiddingRequester and handles the reply on the
 * main thread. A good reply passes its markup, price and win/loss notice URL lists to
 * notifyBidSuccess; any failure goes through logBidding, which reports a code and message and then
 * calls sendWinNotices. buildAdSlot turns codeId and the stored markup into an AdSlot.
 * sendWinNotices, sendLossNotices and sendTrackingUrls each parse a JSON array of URLs from
 * inherited fields and send one HTTP request per URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiang.yun.component.beans.pb.CSJS2SBiddingBean;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses must supply getSlotId. Bidding and express rendering are always reported as
 * supported.
 */
public abstract class AbstractBiddingAd extends BaseAdAdapter3 {

    /**
     * Set from each bid response in startBidding and passed to withBid by buildAdSlot when
     * non-empty. In the non-forced branch, updateMarkupPrice calls replace on it, so it must be
     * non-null by then.
     */
    public String adMarkup;
    /**
     * When true, buildAdSlot calls supportRenderControl on the builder.
     */
    public boolean renderControlEnabled;

    @Override
    public boolean supportsBidding() {
        return true;
    }

    public AbstractBiddingAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item, AdListener listener, AdInfo2 containerInfo, String adapterId) {
        super(context, adRequest, item, listener, containerInfo, adapterId);
    }


    /**
     * Posts the work through MainThreadExecutor, so reporting and win notices run there whatever
     * thread reported the failure.
     */
    private void logInBackground(final String code, final String msg) {
        MainThreadExecutor.post(() -> runLogTask(code, msg));
    }

    /**
     * A cancelled ad does nothing. Otherwise prepareRequest runs before reportLog, and
     * sendWinNotices runs last.
     */
    private void runLogTask(String code, String msg) {
        if (isCancelled) return;
        prepareRequest();
        reportLog(code + StringDecoder.decode("") + msg);
        sendWinNotices();
    }

    /**
     * Static entry point so the anonymous response callback in startBidding can reach the private
     * logging path.
     */
    public static void logBidding(AbstractBiddingAd ad, String code, String msg) {
        ad.logInBackground(code, msg);
    }

    @Override
    public boolean supportsExpress() {
        return true;
    }

    public abstract String getSlotId();

    /**
     * Default returns no ad object, so reportExtras records a class name only when a subclass
     * overrides this.
     */
    public Object getContextObject() {
        return null;
    }

    /**
     * A null map is ignored. Each value is applied only when it is a String, so a missing or
     * non-string entry leaves the helper unchanged.
     */
    public void applyMapExtras(Map<String, Object> map) {
        if (map == null) return;
        Object code = map.get(StringDecoder.decode(""));
        Object msg = map.get(StringDecoder.decode(""));
        if (code instanceof String) adReportHelper.setMediaRequestId((String) code);
        if (msg instanceof String) adReportHelper.setMediaTagId((String) msg);
    }

    @Override
    public void updateMarkupPrice() {
        // priceCents is divided by 1000 and then by 100; for example, 250000 gives 250 and then
        // 2.5.
        double price = (priceCents / 1000.0) / 100.0;
        // When forced, the markup is left as it is; otherwise the computed price text replaces a
        // placeholder in it.
        if (RequestChainHolder.getInstance().isForceEnabled()) {
            String message = StringDecoder.decode("") + getPositionId() + StringDecoder.decode("") + getBidPrice() + StringDecoder.decode("");
        } else {
            adMarkup = adMarkup.replace(StringDecoder.decode(""), String.valueOf(price));
            String message = StringDecoder.decode("") + getPositionId() + StringDecoder.decode("") + getBidPrice() + StringDecoder.decode("") + price + StringDecoder.decode("");
        }
        // The superclass runs after the markup has been rewritten.
        super.updateMarkupPrice();
    }

    /**
     * Prime rit and adload sequence are added only when the switch is on; otherwise the builder is
     * left unchanged.
     */
    public void applyExtrasToBuilder(AdSlot.Builder slotBuilder) {
        if (RequestChainHolder.getInstance().isSwitchOn()) {
            String message = StringDecoder.decode("") + codeId + StringDecoder.decode("") + primeRit + StringDecoder.decode("") + adloadSeq;
            slotBuilder.setPrimeRit(primeRit).setAdloadSeq(adloadSeq);
        } else {
            String message = StringDecoder.decode("") + codeId + StringDecoder.decode("");
        }
    }

    // Copies the ad's meta data to the report helper; on failure the ad object's class name is reported instead.
    @Override
    public void reportExtras() {
        // Stays null when the extras are missing or the nested string fails to parse, so the
        // finally block then writes nothing.
        JSONObject jsonObject = null;
        try {
            // A result that is not a JSONObject throws here and lands in the catch.
            JSONObject extraData = (JSONObject) getExtraData();
            if (extraData != null && extraData.has(StringDecoder.decode(""))) {
                // The nested value is itself JSON text. Two more top-level fields are copied into
                // it, so the finally block reads every field from one object.
                jsonObject = new JSONObject(extraData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                jsonObject.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), null));
                jsonObject.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable throwable) {
            StringDecoder.decode("");
            if (this.getContextObject() != null) {
                adReportHelper.setAdObjectClassName(this.getContextObject().getClass().getName());
            }
        } finally {
            // Runs after the catch as well, so fields parsed before a later failure are still
            // reported.
            if (jsonObject != null) {
                adReportHelper.setAdId(jsonObject.optString(StringDecoder.decode(""), null));
                adReportHelper.setCreativeId(jsonObject.optString(StringDecoder.decode(""), null));
                adReportHelper.setRequestId(jsonObject.optString(StringDecoder.decode(""), null));
                adReportHelper.setExtInfo(jsonObject.optString(StringDecoder.decode(""), null));
                adReportHelper.setAppName(jsonObject.optString(StringDecoder.decode(""), null));
            }
        }
    }

    public static void reportBidSuccess(AbstractBiddingAd ad, String markup, Double price, String winJson, String lossJson) {
        ad.notifyBidSuccess(markup, price, winJson, lossJson);
    }

    private void onWinUrlSuccess(String resp) {
        String message = logPrefix + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private void onLossUrlSuccess(String resp) {
        String message = logPrefix + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private void onWinUrlError(VolleyError err) {
        String message = logPrefix + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private void onLossUrlError(VolleyError err) {
        String message = logPrefix + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private void onPlainSuccess(String resp) {
        StringDecoder.decode("");
    }

    private void onPlainError(VolleyError err) {
        StringDecoder.decode("");
    }

    @Override
    public void startBidding() {
        // Without a valid bid setup, the ad takes the fallback load and no request is sent.
        if (!isBiddingValid()) {
            loadFallback();
            return;
        }
        // An empty slot id reports code 504 through the logging path and skips the network call.
        if (TextUtils.isEmpty(getSlotId())) {
            logBidding(this, String.valueOf(504), StringDecoder.decode(""));
            return;
        }
        BiddingRequester.getInstance().requestCsjBid(getSlotId(), sceneId, codeId, biddingExtra, new ResponseCallback<CSJS2SBiddingBean.Resp>() {
            @Override
            public void onSuccess(CSJS2SBiddingBean.Resp result) {
                final CSJS2SBiddingBean.Resp r = result;
                // The reply is handled on the main thread, the same thread the failure logging
                // uses.
                MainThreadExecutor.post(() -> handleResponse(r));
            }
            private void handleResponse(CSJS2SBiddingBean.Resp resp) {
                String code = String.valueOf(resp.getStatusCode());
                // Code 512 stands in when the status text is empty.
                if (TextUtils.isEmpty(code)) code = String.valueOf(512);
                adMarkup = resp.getAdm();
                // Success needs both the expected status and non-empty markup; otherwise the code
                // falls through to logging.
                if (StringDecoder.decode("").equals(code) && !TextUtils.isEmpty(adMarkup)) {
                    try {
                        // The price is parsed from its text form. Text that is not a number
                        // throws, which turns the code into 512 and falls through to logging.
                        Double price = Double.parseDouble(String.valueOf(resp.getPrice()));
                        reportBidSuccess(AbstractBiddingAd.this, adMarkup, price,
                                JSON.toJSONString(resp.getWinNoticeUrlList()),
                                JSON.toJSONString(resp.getLossNoticeUrlList())
                        );
                        // Returning here keeps a successful bid from also being logged as a
                        // failure.
                        return;
                    } catch (Exception e) {
                        code = String.valueOf(512);
                    }
                }
                String msg = resp.getDesc();
                // Uses the response description, or a default message when it is empty.
                logBidding(AbstractBiddingAd.this, code, TextUtils.isEmpty(msg) ? StringDecoder.decode("") : msg);
            }
            @Override
            public void onError(String error) {
                // Transport failures always report code 510.
                String code = String.valueOf(510);
                String msg = TextUtils.isEmpty(error) ? StringDecoder.decode("") : error;
                logBidding(AbstractBiddingAd.this, code, msg);
            }
        });
    }

    @Override
    public void sendWinNotices() {
        // Does nothing when there is no URL list or the bid setup is invalid.
        if (trackingUrlsJson == null || !isBiddingValid()) return;
        // Name of the loader's source, substituted into the notice URLs
        String sourceName;
        // Known source types map to a name. An unknown type or a missing loader gives an empty
        // string, so that placeholder is simply erased.
        if (adLoader != null) {
            String sourceType = adLoader.getSource().getSourceType();
            if (sourceType.equals(StringDecoder.decode(""))) {
                sourceName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                sourceName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                sourceName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                sourceName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                sourceName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                sourceName = StringDecoder.decode("");
            } else {
                sourceName = "";
            }
        } else {
            sourceName = "";
        }
        List<String> urlList = JSON.parseArray(trackingUrlsJson, String.class);
        // An unparsable or empty payload yields no list, and nothing is sent.
        if (urlList == null) return;
        for (String url : urlList) {
            // Each URL has three placeholders filled in turn: a fixed value, the bid price and the
            // source name.
            url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""))
                    .replace(StringDecoder.decode(""), String.valueOf(bidPrice))
                    .replace(StringDecoder.decode(""), sourceName);
            String message = logPrefix + StringDecoder.decode("");
            String detail = StringDecoder.decode("") + String.valueOf(bidPrice) + StringDecoder.decode("") + sourceName;
            // Each URL gets its own request, with no retry. Results go only to the callbacks.
            HttpRequest.from(AppContextHolder.getContext()).setUrl(url).onSuccess(this::onLossUrlSuccess).onError(this::onWinUrlError).build().execute();
        }
    }

    @Override
    public void sendLossNotices() {
        if (lossUrlsJson == null || !isBiddingValid()) return;
        // Loss URLs are sent unchanged, with no placeholder substitution.
        List<String> urlList = JSON.parseArray(lossUrlsJson, String.class);
        if (urlList == null) return;
        for (String url : urlList) {
            HttpRequest.from(AppContextHolder.getContext()).setUrl(url).onSuccess(this::onPlainSuccess).onError(this::onPlainError).build().execute();
        }
    }

    public TTAdNative createAdNative2() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public AdSlot buildAdSlot() {
        int screenW = ScreenUtils.getAppScreenWidth();
        int screenH = ScreenUtils.getAppScreenHeight();

        // Image size is in pixels and express size in dp, both taken from the app screen. Only one
        // ad is requested.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenW, screenH)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(screenW), SizeUtils.px2dp(screenH))
                .setUserID(getUserId())
                .setMediaExtra(getMediaExtra())
                .setOrientation(1);

        // Applied after the base fields so the optional extras sit on the same builder.
        applyExtrasToBuilder(builder);
        if (renderControlEnabled) builder.supportRenderControl();
        // Markup is attached only after a bid has produced it; otherwise this is a plain request.
        if (!TextUtils.isEmpty(adMarkup)) builder.withBid(adMarkup);

        // Splash ads use the container's size when it has been laid out
        if (getAdSourceType() == AdSourceType.SPLASH && containerInfo != null) {
            ViewGroup container = containerInfo.getContainer();
            // A null container keeps the screen size set above.
            if (container != null) {
                int cw = container.getWidth();
                int ch = container.getHeight();
                // A zero width or height means the container is not laid out yet, so the screen
                // size is used.
                if (cw > 0 && ch > 0) {
                    builder.setImageAcceptedSize(cw, ch)
                            .setExpressViewAcceptedSize(SizeUtils.px2dp(cw), SizeUtils.px2dp(ch));
                } else {
                    builder.setImageAcceptedSize(screenW, screenH)
                            .setExpressViewAcceptedSize(SizeUtils.px2dp(screenW), SizeUtils.px2dp(screenH));
                }
            }
        }

        return builder.build();
    }

    @Override
    public void sendTrackingUrls() {
        // The superclass sends its own tracking first; this list is sent after it.
        super.sendTrackingUrls();

        List<String> urlList = JSON.parseArray(trackingUrlsJson, String.class);
        if (urlList == null) return;
        for (String url : urlList) {
            // Only one placeholder is replaced here, unlike sendWinNotices, which also fills in
            // price and source name.
            url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            String message = logPrefix + StringDecoder.decode("");
            String detail = StringDecoder.decode("") + url;
            HttpRequest.from(AppContextHolder.getContext()).setUrl(url).onSuccess(this::onWinUrlSuccess).onError(this::onLossUrlError).build().execute();
        }
    }

}
