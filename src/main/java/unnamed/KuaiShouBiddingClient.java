/*
 * Sends a server-to-server bid request for one ad position and hands the parsed bidding response
 * message to a ResponseCallback. requestBid picks the transport from a config flag. One transport
 * is a protobuf request built with ProtobufRequestFactory. The other is a JSON POST added to a
 * Volley queue, whose reply is copied field by field into the same response message type. Network
 * and parse failures reach the callback's onError as a message, and the single shared client comes
 * from the nested holder class.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.googlecode.protobuf.format.JsonFormat;
import com.xiang.yun.component.beans.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBiddingClient extends ApiBase {
    public KuaiShouBiddingClient() {
        super(AppSdk.getApplicationContext());
    }

    /**
     * Protobuf path: the request carries the token and a single impression entry whose position id
     * is parsed as a long, so a non-numeric posId throws NumberFormatException here before
     * anything is sent.
     */
    private void sendProtoBid(String token, String posId, final ResponseCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        // PB 请求
        final ProtobufRequestFactory bidRequest =
                (ProtobufRequestFactory) ProtobufRequestFactory.newBuilder(
                                context,
                                KuaiShouS2SBiddingBean.Resp.getDefaultInstance()
                        ).setBody(
                                KuaiShouS2SBiddingBean.Req.newBuilder()
                                        .setSdkToken(StringUtils.nullToEmpty(token))
                                        .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                                .setPosId(Long.parseLong(posId))
                                                .build())
                                        .build()
                        )
                        .url(UrlBuilder.buildUrl(UrlBuilder.getHost(),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")))
                        .method(1)
                        .success(response -> {
                            if (DebugConfig.isDebug()) {
                                StringDecoder.decode("");
                                String info = StringDecoder.decode("") + new JsonFormat().printToString(response);
                            }
                            // The parsed protobuf response goes to the callback as is, in debug
                            // and release builds alike.
                            callback.onSuccess(response);
                        })
                        .fail(error -> {
                            // getMessage() may be null, so onError can receive a null message.
                            callback.onError(error.getMessage());
                        })
                        .build();
                bidRequest.send();

    }

    /**
     * Returns the holder's instance, created when SingletonHolder is first initialized; JVM class
     * initialization makes that creation happen once even across threads.
     */
    public static KuaiShouBiddingClient getInstance() {
        return KuaiShouBiddingClient.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final KuaiShouBiddingClient INSTANCE = new KuaiShouBiddingClient();

        private SingletonHolder() {}

        public static KuaiShouBiddingClient getInstance() {
            return INSTANCE;
        }
    }
    /**
     * JSON path: builds a body with the key, extra and token values plus a one-element impression
     * array, posts it with Volley, and rebuilds the JSON reply into the same response message the
     * protobuf path returns.
     */
    private final void sendJsonBid(
            String token, String posId, String sKey, String extra,
            final ResponseCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        final String url = StringDecoder.decode("");
        try {
            // ---- 组装请求体 ----
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(""), sKey);
            body.put(StringDecoder.decode(""), extra);
            body.put(StringDecoder.decode(""), token);
            JSONArray reqImpInfo = new JSONArray();
            JSONObject info = new JSONObject();
            info.put(StringDecoder.decode(""), posId);
            info.put(StringDecoder.decode(""), 1);
            // Index 0 makes this a single-entry array, so only one position is requested per call.
            reqImpInfo.put(0, info);
            body.put(StringDecoder.decode(""), reqImpInfo);
            // ---- 拼接请求日志文本 ----
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            String urlLine = StringDecoder.decode("") + url;
            StringDecoder.decode("");
            String bodyLine = StringDecoder.decode("") + body.toString();
            StringDecoder.decode("");
            StringDecoder.decode("");
            final JsonObjectRequest reqJson = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    body,
                    response -> {
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        String urlLine2 = StringDecoder.decode("") + url;
                        StringDecoder.decode("");
                        String bodyLine2 = StringDecoder.decode("") + response.toString();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        try {
                            // 解析
                            long cod = response.optLong(StringDecoder.decode(""), -1L);
                            String msg = response.optString(StringDecoder.decode(""), "");
                            long sid = response.optLong(StringDecoder.decode(""), -1L);
                            KuaiShouS2SBiddingBean.KsOriginResponse.Builder origin =
                                    KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                            .setResult(cod)
                                            .setErrorMsg(msg)
                                            .setLlsid(sid)
                                            .setEgid(response.optString(StringDecoder.decode(""), ""))
                                            .setCookie(response.optString(StringDecoder.decode(""), ""))
                                            .setImpAdInfo(response.optString(StringDecoder.decode(""), ""))
                                            .setExtra(response.optString(StringDecoder.decode(""), ""));
                            JSONArray adBids = response.optJSONArray(StringDecoder.decode(""));
                            // Each non-null object in the bid array becomes one AdBids entry and
                            // entries that are not objects are skipped; a missing or empty array
                            // leaves the bid list empty.
                            if (adBids != null && adBids.length() > 0) {
                                for (int i = 0; i < adBids.length(); i++) {
                                    JSONObject it = adBids.optJSONObject(i);
                                    if (it == null) continue;
                                    KuaiShouS2SBiddingBean.AdBids b = KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                            .setCreativeId(it.optLong(StringDecoder.decode(""), -1L))
                                            .setEcpm(it.optLong(StringDecoder.decode(""), 0L))
                                            .setBidEcpm(it.optLong(StringDecoder.decode(""), 0L))
                                            .setWinNoticeUrl(it.optString(StringDecoder.decode(""), ""))
                                            .setLossNoticeUrl(it.optString(StringDecoder.decode(""), ""))
                                            .build();
                                    origin.addAdBids(b);
                                }
                            }
                            // The request id is the value read into sid, turned into text; if that
                            // field is absent the id becomes -1.
                            KuaiShouS2SBiddingBean.Resp resp =
                                    KuaiShouS2SBiddingBean.Resp.newBuilder()
                                            .setRequestId("" + sid)
                                            .setKsOriginResponse(origin.build())
                                            .build();
                            callback.onSuccess(resp);
                        } catch (Exception e) {
                            // Any exception while mapping the reply reaches onError, so the Volley
                            // listener itself does not throw.
                            callback.onError(e.getMessage());
                        }
                    },
                    error -> {
                        // The message starts from a decoded default and is replaced by the Volley
                        // error's own message when an error object is present.
                        String msg = StringDecoder.decode("");
                        if (error != null) {
                            msg = error.getMessage();
                        }
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        String urlLine3 = StringDecoder.decode("") + url;
                        StringDecoder.decode("");
                        String errLine3 = StringDecoder.decode("") + msg;
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        callback.onError(msg);
                    });
            // The request is only queued here; the callbacks run later, when Volley delivers the
            // reply or the error.
            QueueHelper.getQueue(AppSdk.getApplicationContext()).add(reqJson);
        } catch (Exception ex) {
            // Catches failures while building the body or the request, so onError is called
            // instead of the exception reaching requestBid's caller.
            callback.onError(ex.getMessage());
        }
    }

    /**
     * Dispatches one bid. With the config flag on, the JSON path runs with the bidding key from
     * AdConfigManager; otherwise the protobuf path runs and extra is not sent.
     */
    public final void requestBid(
            String token,
            String posId,
            String extra,
            final ResponseCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        if (AdConfigManager.getInstance().isFlagOn()) {
            sendJsonBid(token, posId, AdConfigManager.getInstance().getBiddingKey(), extra, callback);
        } else {
            sendProtoBid(token, posId, callback);
        }
    }

    @Override
    public String getTag() {
        return StringDecoder.decode("");
    }

    @Override
    public String getBaseUrl() {
        // The same host also starts the protobuf bid URL built in sendProtoBid.
        return UrlBuilder.getHost();
    }
}
