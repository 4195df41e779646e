/*
 * Runs a server-to-server bidding flow on the BaseAdAdapter3 lifecycle. requestBid checks SDK
 * setup, gets a bid token from KsAdSDK's load manager for the scene that buildScene makes, and
 * sends it through KuaiShouBiddingClient. A usable first bid is rewritten, stored as JSON in
 * bidResponse and reported with its price, and buildScene then feeds that stored response back
 * into later scenes. Failures go through postFailure to the main thread. After the auction,
 * reportWinNotice and reportLossNotice fill placeholders in the notice URLs and send them with
 * HttpRequest.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xiang.yun.component.beans.pb.KuaiShouS2SBiddingBean;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KuaishouBiddingAdapter extends BaseAdAdapter3 {
    public KuaishouBiddingAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdInfo2 info, String page) {
        super(context, adContext, positionConfigItem, adListener, info, page);
    }

    /**
     * JSON form of the rewritten origin response from requestBid's success path; buildScene passes
     * it on only when it is non-empty, so a scene built before a successful bid carries none.
     */
    public String bidResponse;
    /**
     * Source code put into the win URL: SOURCE_OTHER when the ad type equals the first compared
     * constant, SOURCE_MATCHED for any other type.
     */
    private static final int SOURCE_OTHER = 1;
    private static final int SOURCE_MATCHED = 2;

    /**
     * Returns null when the load manager is absent; requestBid treats a null or empty token as
     * failure 504.
     */
    private String fetchBidToken() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        KsScene.Builder builder = buildScene();
        return KsAdSDK.getLoadManager().getBidRequestToken(builder.build());
    }

    @Override
    public void applyAdBaseInfo() {
        AdInfo adInfo;
        try {
            // A cast or lookup failure is caught below and leaves the report helper untouched, as
            // does a null ad or a null adBaseInfo.
            adInfo = (AdInfo) getAdData();
            if (adInfo == null) return;
        } catch (Throwable t) {
            t.printStackTrace();
            StringDecoder.decode("");
            return;
        }
        if (adInfo.adBaseInfo == null) return;
        // With an app name, the app, corporation and package names are reported; otherwise the
        // product name stands in as the app name. The description is set in both cases.
        if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
            adReportHelper.setAppName(adInfo.adBaseInfo.appName);
            adReportHelper.setCorporationName(adInfo.adBaseInfo.corporationName);
            adReportHelper.setAppPackageName(adInfo.adBaseInfo.appPackageName);
        } else {
            adReportHelper.setAppName(adInfo.adBaseInfo.productName);
        }
        adReportHelper.setAdDescription(adInfo.adBaseInfo.adDescription);
    }

    @Override
    public boolean isBidReady() {
        // Readiness depends only on SDK setup, not on any stored bid.
        return isSdkInitialized();
    }

    @Override
    public void reportWinNotice() {
        // Without a win URL nothing is sent.
        if (winNoticeUrl == null) return;
        int source;
        String adType;
        // Without a loader the type is blank, so the comparisons below never run on null.
        if (adLoader != null)
            adType = adLoader.getAdSource().getSourceType();
        else
            adType = "";
        if (adType.equals(StringDecoder.decode(""))) {
            source = SOURCE_OTHER;
        } else {
            source = SOURCE_MATCHED;
        }
        String adTypeName = StringDecoder.decode("");
        // The type name is refined only for SOURCE_MATCHED; SOURCE_OTHER keeps the default set
        // just above.
        if (source == SOURCE_MATCHED) {
            if (adType.equals(StringDecoder.decode(""))) {
                adTypeName = StringDecoder.decode("");
            } else if (adType.equals(StringDecoder.decode(""))) {
                adTypeName = StringDecoder.decode("");
            } else if (adType.equals(StringDecoder.decode(""))) {
                adTypeName = StringDecoder.decode("");
            } else {
                adTypeName = StringDecoder.decode("");
            }
        }
        // Three placeholders get the bid price, the source code and the type name; String.replace
        // swaps every occurrence and leaves the URL unchanged when a placeholder is missing.
        String url = winNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(bidPrice))
                .replace(StringDecoder.decode(""), String.valueOf(source))
                .replace(StringDecoder.decode(""), adTypeName);
        String rawUrlTag = tagPrefix + StringDecoder.decode("");
        String rawUrlMessage = StringDecoder.decode("") + winNoticeUrl;
        String urlTag = tagPrefix + StringDecoder.decode("");
        String urlMessage = StringDecoder.decode("") + url;
        // The request is not awaited; its outcome reaches only the callbacks below.
        HttpRequest request = HttpRequest.create(AppSdk.getApplicationContext())
                .url(url)
                .onSuccess(this::onWinReportSuccess)
                .onError(this::onWinReportError)
                .build();
        request.execute();
    }

    @Override
    public void reportLossNotice() {
        if (lossNoticeUrl == null) return;
        String priceTag = tagPrefix + StringDecoder.decode("");
        String priceMessage = StringDecoder.decode("") + getBidPrice();
        // Fills the price from getBidPrice() and the code from lossReason, in that order.
        String url = lossNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(getBidPrice()))
                .replace(StringDecoder.decode(""), String.valueOf(lossReason));
        String urlTag = tagPrefix + StringDecoder.decode("");
        String urlMessage = StringDecoder.decode("") + url;
        HttpRequest request = HttpRequest.create(AppSdk.getApplicationContext())
                .url(url)
                .onSuccess(this::onLossReportSuccess)
                .onError(this::onLossReportError)
                .build();
        request.execute();
    }

    private void onWinReportSuccess(String response) {
        String tag = tagPrefix + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private void onWinReportError(VolleyError error) {
        String tag = tagPrefix + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private void onLossReportSuccess(String response) {
        String tag = tagPrefix + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private void onLossReportError(VolleyError error) {
        String tag = tagPrefix + StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public KsScene.Builder buildScene() {
        // Long.parseLong throws NumberFormatException when positionId is null or not numeric, so
        // that id must be a decimal number.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        Map<String, String> map = new HashMap<>();
        // The request id and user id travel in the reward callback extras.
        map.put(StringDecoder.decode(""), getRequestId());
        map.put(StringDecoder.decode(""), getUserId());
        builder.rewardCallbackExtraData(map);
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }

    public void handleRewardExtra(Map<String, Object> rewardExtraData) {
        // A null map is ignored, and a missing or null value under the looked-up key is not
        // reported.
        if (rewardExtraData == null) return;
        Object rewardExtra = rewardExtraData.get(StringDecoder.decode(""));
        if (rewardExtra != null) {
            adReportHelper.reportRewardExtra(rewardExtra.toString());
        }
    }

    @Override
    public void requestBid() {
        // Without SDK setup, notifyNotReady is called and no token is requested.
        if (!isSdkInitialized()) {
            notifyNotReady();
            return;
        }
        String bidToken = fetchBidToken();
        if (TextUtils.isEmpty(bidToken)) {
            postFailure(String.valueOf(504), StringDecoder.decode(""));
            return;
        }

        KuaiShouBiddingClient.getInstance().requestBid(bidToken, positionId, requestKey, new ResponseCallback<KuaiShouS2SBiddingBean.Resp>() {
            @Override
            public void onSuccess(KuaiShouS2SBiddingBean.Resp data) {
                KuaiShouS2SBiddingBean.KsOriginResponse originResponse = data.getKsOriginResponse();
                // Code and message are captured first so they can be reported if the checks below
                // fail; for example, result 1 with an empty bid list reports code "1".
                String errorCode = String.valueOf(originResponse.getResult());
                String errorMessage = originResponse.getErrorMsg();
                List<KuaiShouS2SBiddingBean.AdBids> adBidList = originResponse.getAdBidsList();

                // Only a result of 1 with at least one bid counts, and only the first bid is used.
                if (originResponse.getResult() == 1L && !adBidList.isEmpty()) {
                    KuaiShouS2SBiddingBean.AdBids adBids = adBidList.get(0);
                    if (!TextUtils.isEmpty(String.valueOf(adBids.getBidEcpm()))) {
                        String winNoticeUrl = adBids.getWinNoticeUrl();
                        long originEcpm = adBids.getEcpm();

                        if (!TextUtils.isEmpty(winNoticeUrl)) {
                            // The placeholder in the win URL gets the raw ecpm before the response
                            // is rebuilt.
                            winNoticeUrl = winNoticeUrl.replace(
                                    StringDecoder.decode(""),
                                    String.valueOf(originEcpm)
                            );
                        }

                        try {
                            // Protobuf messages are immutable, so bid 0 is rebuilt with its bid
                            // ecpm set to the ecpm and the rewritten win URL, then the response is
                            // rebuilt around it.
                            KuaiShouS2SBiddingBean.KsOriginResponse modifiedOriginResponse =
                                    originResponse.toBuilder().setAdBids(0,
                                            originResponse.getAdBids(0).toBuilder()
                                                    .setBidEcpm(originEcpm)
                                                    .setWinNoticeUrl(winNoticeUrl)
                                                    .build()
                                    ).build();
                            KuaishouBiddingAdapter.this.bidResponse = new JsonFormat().printToString(modifiedOriginResponse);
                            // The reported price is the ecpm divided by 100, so an ecpm of 1250
                            // gives 12.5.
                            Double price = adBids.getEcpm() / 100.0;
                            invokeBidSuccess(KuaishouBiddingAdapter.this, KuaishouBiddingAdapter.this.bidResponse, price, winNoticeUrl, adBids.getLossNoticeUrl());
                            return;
                        } catch (Exception e) {
                            errorCode = String.valueOf(512);
                            errorMessage = StringDecoder.decode("");
                        }
                    }
                }

                // An empty code falls back to 512 and an empty message to a fixed text.
                String code = TextUtils.isEmpty(errorCode) ? String.valueOf(512) : errorCode;
                String message = TextUtils.isEmpty(errorMessage)
                        ? StringDecoder.decode("") : errorMessage;
                invokeFailure(KuaishouBiddingAdapter.this, code, message);
            }

            @Override
            public void onError(String message) {
                // Transport errors are reported as code 510 with the client's message.
                invokeFailure(KuaishouBiddingAdapter.this,
                        String.valueOf(510),
                        message);
            }
        });
    }

    /**
     * Calls notifyBidSuccess right away on the thread that ran the callback, unlike invokeFailure,
     * which goes through postFailure.
     */
    public static void invokeBidSuccess(KuaishouBiddingAdapter adapter, String bidResponse,
                                        Double bidPrice, String winNoticeUrl, String lossNoticeUrl) {
        adapter.notifyBidSuccess(bidResponse, bidPrice, winNoticeUrl, lossNoticeUrl);
    }

    public static void invokeFailure(KuaishouBiddingAdapter adapter, String code, String errorMsg) {
        adapter.postFailure(code, errorMsg);
    }

    private void postFailure(final String code, final String errorMsg) {
        // Failures are always delivered on the main thread, whichever thread reports them.
        MainThreadExecutor.post(() -> notifyFailure(code, errorMsg));
    }

    private void notifyFailure(final String code, final String errorMsg) {
        // Once notified is set, later failures are dropped; otherwise the bid state is cleared and
        // the code and message are joined into one report.
        if (notified) return;
        clearBidState();
        reportFailureMessage(code + StringDecoder.decode("") + errorMsg);
        reportWinNotice();
    }

    @Override
    public boolean supportsBidding() {
        // Bidding is always supported, whatever the SDK state.
        return true;
    }

    /**
     * The runnable runs at once on the calling thread only when the load manager exists; otherwise
     * the bid state is cleared and a failure is reported in its place.
     */
    public void runIfSdkReady(Runnable runnable) {
        if (KsAdSDK.getLoadManager() != null) {
            runnable.run();
        } else {
            clearBidState();
            reportFailureMessage(StringDecoder.decode(""));
        }
    }
}
