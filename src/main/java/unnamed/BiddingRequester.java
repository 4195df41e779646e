/*
 * Requests server-to-server ad bids and hands the result to a ResponseCallback as a
 * GDTS2SBiddingBean.Resp. requestBid picks the transport from a config flag. One path builds a
 * protobuf request from app, slot and device data and posts it through ProtobufRequestFactory. The
 * other builds a BidRequest object, serializes it with fastjson and posts it with Volley, then
 * copies the JSON reply field by field into the same protobuf Resp type, so callers handle one
 * result type either way. requestCsjBid posts a separate protobuf request carrying an SDK token
 * and slot identifiers, and one shared instance is reached through getInstance.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.xiang.yun.component.beans.pb.CSJS2SBiddingBean;
import com.xiang.yun.component.beans.pb.GDTS2SBiddingBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BiddingRequester extends ApiBase{
    /**
     * Builds the protobuf request in one chained expression. It carries the buyer id in the ext,
     * the app id with package and app name, and a single impression for the slot whose video size
     * is the app screen size. It also carries device details, including user agent, connection
     * type, device id, OAID and Android ID. Outside values go through nullToEmpty because
     * protobuf-java builder setters throw on null strings.
     */
    private void sendProtobufBid(String appId, String placementId, String buyerId, final ResponseCallback<GDTS2SBiddingBean.Resp> listener) {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Connection type starts at 0 and keeps it for any network type not matched below, such as
        // no network or 5G. For example, Wi-Fi gives 2 and 4G gives 6, and 3 is never produced.
        // Keep this mapping in step with the one in sendJsonBid.
        int connectType = 0;
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            connectType = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            connectType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            connectType = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            connectType = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            connectType = 6;
        }
        GDTS2SBiddingBean.Req req =
                GDTS2SBiddingBean.Req.newBuilder()
                        .setExt(GDTS2SBiddingBean.Ext.newBuilder().setBuyerId(StringUtils.nullToEmpty(buyerId)).build())
                        .setApp(GDTS2SBiddingBean.App.newBuilder().setId(StringUtils.nullToEmpty(appId)).setBundle(StringUtils.nullToEmpty(AppUtils.getAppPackageName())).setName(StringUtils.nullToEmpty(AppUtils.getAppName())).build())
                        .addImp(GDTS2SBiddingBean.Imp.newBuilder()
                                .setBidfloorcur(StringDecoder.decode(""))
                                .setTagid(StringUtils.nullToEmpty(placementId)).setVideo(GDTS2SBiddingBean.Video.newBuilder().setH(ScreenUtils.getAppScreenHeight()).setW(ScreenUtils.getAppScreenWidth()).build()).build())
                        .setDevice(GDTS2SBiddingBean.Device.newBuilder().setUa(StringUtils.nullToEmpty(DeviceInfo.getUserAgent())).setH(ScreenUtils.getScreenHeight()).setW(ScreenUtils.getAppScreenWidth()).setConnectiontype(connectType).setIfa(StringUtils.nullToEmpty(DeviceInfo.getDeviceId(AppSdk.getApplicationContext()))).setMake(StringUtils.nullToEmpty(Build.MANUFACTURER)).setModel(StringUtils.nullToEmpty(Build.MODEL)).setOsv(StringUtils.nullToEmpty(Build.VERSION.RELEASE))
                                .setOs(StringDecoder.decode("")).setDevicetype(StringDecoder.decode("")).setLanguage(StringDecoder.decode(""))
                                .setGeo(GDTS2SBiddingBean.Geo.newBuilder()
                                        .setCountry(StringDecoder.decode(""))
                                        .build())
                                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder().setOaid(StringUtils.nullToEmpty(AppSdk.getSdkParams().getOaid())).setAndroidId(StringUtils.nullToEmpty(UrlBuilder.getAndroidId(AppSdk.getApplicationContext()))).build())
                                .build()).build();

        // Posts the request with the Resp default instance as the prototype for parsing the reply.
        // A parsed reply goes to listener.onSuccess, and any Volley error goes to onFailure with
        // its message, which may be null.
        ProtobufRequestFactory
                .newBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setBody(req)
                .setUrl(UrlBuilder.buildUrl(UrlBuilder.getBaseUrl(), StringDecoder.decode(""), StringDecoder.decode("")))
                .setMethod(Request.Method.POST)
                .setSuccessListener(response -> {
                    if (DebugConfig.isDebug()) {
                        StringDecoder.decode("");
                        String responseJson = StringDecoder.decode("") + new JsonFormat().printToString(response);
                    }

                    listener.onSuccess(response);
                })
                .setErrorListener(volleyError -> listener.onFailure(volleyError.getMessage()))
                .build()
                .send();

    }

    /**
     * Returns the one shared instance; the JVM builds it thread-safely, without locking, when the
     * holder class is first initialized, no later than the first call here.
     */
    public static BiddingRequester getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final BiddingRequester INSTANCE = new BiddingRequester();

        private SingletonHolder() {
        }

        public static BiddingRequester getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so instances come only from the holder; it passes AppSdk's application context to
     * ApiBase, whose context field the protobuf paths hand to ProtobufRequestFactory.
     */
    private BiddingRequester() {
        super(AppSdk.getApplicationContext());
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * Builds the bid as a plain BidRequest object instead of protobuf. It adds fresh generated ids
     * for the request and its impression, plus the device IP and a hash of the device id. Values
     * are not passed through nullToEmpty here, and the buyer id goes in a user object rather than
     * an ext.
     */
    private void sendJsonBid(String appId, String placementId, String buyerId, String deviceIp, final ResponseCallback<GDTS2SBiddingBean.Resp> listener) {
        BidRequest bidReqArgs = new BidRequest();
        bidReqArgs.id = IdGenerator.generateId();
        BidRequest.Imp imp = new BidRequest.Imp();
        imp.id = IdGenerator.generateId();
        imp.bidfloorcur = StringDecoder.decode("");
        BidRequest.Imp.Video video = new BidRequest.Imp.Video();
        video.h = ScreenUtils.getAppScreenHeight();
        video.w = ScreenUtils.getAppScreenWidth();
        imp.video = video;
        imp.tagid = placementId;
        List<BidRequest.Imp> impList = new ArrayList<>();
        impList.add(imp);
        bidReqArgs.imp = impList;
        BidRequest.App app = new BidRequest.App();
        app.id = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = AppUtils.getAppName();
        bidReqArgs.app = app;
        BidRequest.Device device = new BidRequest.Device();
        device.ua = DeviceInfo.getUserAgent();
        device.h = ScreenUtils.getScreenHeight();
        device.w = ScreenUtils.getAppScreenWidth();
        // Same network-to-connection-type mapping as sendProtobufBid, with the 0 fallback written
        // out.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectiontype = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectiontype = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectiontype = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectiontype = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectiontype = 6;
        } else {
            device.connectiontype = 0;
        }
        // The assignment inside the call sets ifa and hashes that same value, so the raw and
        // hashed ids always come from one getDeviceId call.
        device.hashedIfa = HashUtils.hash(device.ifa = DeviceInfo.getDeviceId(AppSdk.getApplicationContext()));
        device.ip = deviceIp;
        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringDecoder.decode("");
        device.geo = geo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringDecoder.decode("");
        device.osv = Build.VERSION.RELEASE;
        device.deviceType = StringDecoder.decode("");
        device.language = StringDecoder.decode("");

        BidRequest.Device.DeviceExt ext = new BidRequest.Device.DeviceExt();
        ext.oaid = AppSdk.getSdkParams().getOaid();
        ext.androidId = UrlBuilder.getAndroidId(AppSdk.getApplicationContext());
        device.ext = ext;
        bidReqArgs.device = device;
        BidRequest.User user = new BidRequest.User();
        user.buyerId = buyerId;
        bidReqArgs.user = user;
        String url = StringDecoder.decode("");
        try {

            // JsonObjectRequest needs an org.json body, so the object is serialized with fastjson
            // and reparsed; a failure here reaches the outer catch and reports onFailure without
            // sending anything.
            JSONObject jsonBody = new JSONObject(JSON.toJSONString(bidReqArgs));
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            String urlMessage = StringDecoder.decode("") + url;
            StringDecoder.decode("");
            String bodyMessage = StringDecoder.decode("") + jsonBody.toString();
            StringDecoder.decode("");
            StringDecoder.decode("");

            // The success lambda runs when Volley has a JSON object reply and converts it to the
            // protobuf Resp, so this path gives callers the same type as the protobuf path.
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                    url, jsonBody, response -> {

                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                String responseUrlMessage = StringDecoder.decode("") + url;
                StringDecoder.decode("");
                String responseMessage = StringDecoder.decode("") + response.toString();
                StringDecoder.decode("");
                StringDecoder.decode("");
                try {
                    // Top-level string fields are read with optString defaulting to an empty
                    // string, so a missing field gives "" in the Resp rather than an error.
                    GDTS2SBiddingBean.Resp.Builder resp = GDTS2SBiddingBean.Resp.newBuilder()
                            .setId(response.optString(StringDecoder.decode(""), ""))
                            .setBidid(response.optString(StringDecoder.decode(""), ""))
                            .setCur(response.optString(StringDecoder.decode(""), ""))
                            .setToken(response.optString(StringDecoder.decode(""), ""))
                            .setNbr(response.optString(StringDecoder.decode(""), ""));

                    JSONArray array = response.optJSONArray(StringDecoder.decode(""));
                    // A missing or empty seat bid array still yields a success, with a Resp that
                    // has no seat bids.
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            // Entries that are not JSON objects are skipped; a seat bid whose bid
                            // array is missing or empty is still added, with no bids.
                            if (item == null) continue;
                            GDTS2SBiddingBean.SeatBid.Builder seatbid = GDTS2SBiddingBean.SeatBid.newBuilder()
                                    .setSeat(item.optString(StringDecoder.decode(""), ""));
                            JSONArray bidArray = item.optJSONArray(StringDecoder.decode(""));
                            if (bidArray != null && bidArray.length() > 0) {
                                for (int j = 0; j < bidArray.length(); j++) {
                                    JSONObject bidItem = bidArray.optJSONObject(j);
                                    if (bidItem != null) {
                                        // Each bid's price is read as a string and parsed with
                                        // Double.parseDouble; a value that is not a number throws,
                                        // and the catch below fails the whole response, not only
                                        // that bid. Height and width fall back to the device size
                                        // sent in the request. For example, a bid without h on a
                                        // request whose device height was 2340 gets 2340.
                                        seatbid.addBid(GDTS2SBiddingBean.Bid.newBuilder()
                                                .setPrice(Double.parseDouble(bidItem.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                                .setLurl(bidItem.optString(StringDecoder.decode(""), ""))
                                                .setNurl(bidItem.optString(StringDecoder.decode(""), ""))
                                                .setId(bidItem.optString(StringDecoder.decode(""), ""))
                                                .setImpid(bidItem.optString(StringDecoder.decode(""), ""))
                                                .setCid(bidItem.optString(StringDecoder.decode(""), ""))
                                                .setCrid(bidItem.optString(StringDecoder.decode(""), ""))
                                                .setBundle(bidItem.optString(StringDecoder.decode(""), ""))
                                                .setH(bidItem.optInt(StringDecoder.decode(""), bidReqArgs.device.h))
                                                .setW(bidItem.optInt(StringDecoder.decode(""), bidReqArgs.device.w))
                                                .build()
                                        );
                                    }

                                }
                            }
                            resp.addSeatbid(seatbid.build());
                        }
                    }
                    // Success is reported only after every seat bid has converted; an exception
                    // anywhere above skips this call and goes to onFailure instead, so Volley
                    // never sees it.
                    listener.onSuccess(resp.build());
                } catch (Exception e) {
                    listener.onFailure(e.getMessage());
                }

            }, error -> {

                // The message starts from a default and is replaced by Volley's message when an
                // error object is present; that message may itself be null.
                String errorMessage = StringDecoder.decode("");
                if (error != null) {
                    errorMessage = error.getMessage();
                }
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                String errorUrlMessage = StringDecoder.decode("") + url;
                StringDecoder.decode("");
                String errorDetailMessage = StringDecoder.decode("") + errorMessage;
                StringDecoder.decode("");
                StringDecoder.decode("");

                listener.onFailure(errorMessage);
            });
            // Nothing is sent until the request joins the queue from QueueHelper; the listener is
            // then called only from the success or error lambda above.
            QueueHelper.getQueue(AppSdk.getApplicationContext()).add(objectRequest);
        } catch (Exception err) {
            listener.onFailure(err.getMessage());
        }
    }


    /** The Pangle (CSJ) bid: the SDK's bidding token and the slot go to the bid server, as the GDT bid's protobuf form. */
    public void requestCsjBid(String token, String sceneId, String codeId, String extra, final ResponseCallback<CSJS2SBiddingBean.Resp> listener) {
        // Each field is converted from null to empty before it is set. The parsed Resp goes
        // straight to onSuccess with no conversion, and a Volley error goes to onFailure with its
        // message.
        ProtobufRequestFactory
                .newBuilder(context, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .setBody(CSJS2SBiddingBean.Req.newBuilder().setToken(StringUtils.nullToEmpty(token)).setSceneId(StringUtils.nullToEmpty(sceneId))
                        .setCodeId(StringUtils.nullToEmpty(codeId)).setExtra(StringUtils.nullToEmpty(extra)).build())
                .setUrl(UrlBuilder.buildUrl(UrlBuilder.getBaseUrl(), StringDecoder.decode(""), StringDecoder.decode("")))
                .setMethod(Request.Method.POST)
                .setSuccessListener(listener::onSuccess)
                .setErrorListener(volleyError -> listener.onFailure(volleyError.getMessage()))
                .build()
                .send();
    }

    /**
     * With the flag on, the JSON path runs and sends deviceIp; with it off, the protobuf path runs
     * and deviceIp is unused. Either way the listener gets a GDTS2SBiddingBean.Resp or a failure
     * message.
     */
    public void requestBid(String appId, String placementId, String buyerId, String deviceIp, final ResponseCallback<GDTS2SBiddingBean.Resp> listener) {
        if (AdConfigManager.getInstance().isFlagOn()) {
            sendJsonBid(appId, placementId, buyerId, deviceIp, listener);
        } else {
            sendProtobufBid(appId, placementId, buyerId, listener);
        }
    }
}
