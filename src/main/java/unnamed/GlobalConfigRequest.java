/*
 * Sends two POST requests to the config server: a JSON group-info request, and a protobuf
 * global-config request whose response is converted into an AdSourceManager. Both bodies carry the
 * operation count and the group-package support flag. Both use a 10-second timeout with Volley's
 * default retry count and backoff. URLs come from buildUrl, which joins the host, this class's
 * path and a key.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.xiang.yun.component.beans.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfigRequest extends ApiBase {

    private static final String KEY = StringDecoder.decode("");

    public GlobalConfigRequest(Context context) {
        super(context);
    }

   
    public void requestGroupInfo(Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decode(""));
        // The JSONObject is created before any put, so if a put throws, the swallowed
        // JSONException still leaves a non-null body holding the fields added before it.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(StringDecoder.decode(""), AppSdk.getConfig().isSupportGroupPackages());
            json.put(StringDecoder.decode(""), OperationCounter.getInstance().getCount());
        } catch (JSONException e) {
        }
        // The builder result is cast to JsonApiRequest; DefaultRetryPolicy takes its timeout in
        // milliseconds, so 10 * 1000 means 10 seconds.
        JsonApiRequest request = (JsonApiRequest) JsonApiRequest
                .newBuilder(AppSdk.getApplicationContext())
                .url(url)
                .json(json)
                .success(listener)
                .fail(errorListener)
                .method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(
                        10 * 1000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                ))
                .build();
        request.send();
    }

    @Override
    public String getPath() {
        return StringDecoder.decode("");
    }

   
    public void requestGlobalConfig(final Response.Listener<AdSourceManager> listener,
                                    Response.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decode(""));

        GlobalConfigBeanPb.Req.Builder reqBuilder = GlobalConfigBeanPb.Req.newBuilder();
        // The count is cast to int to fit the protobuf field, while the JSON request puts the
        // counter's value as returned.
        reqBuilder.setOperationCount((int) OperationCounter.getInstance().getCount());
        reqBuilder.setSupportGroupPackages(AppSdk.getConfig().isSupportGroupPackages());

        ProtobufRequestFactory<GlobalConfigBeanPb.Resp> request = (ProtobufRequestFactory<GlobalConfigBeanPb.Resp>) ProtobufRequestFactory.newBuilder(AppSdk.getApplicationContext(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .setBody(reqBuilder.build())
                .url(url)
                .method(Request.Method.POST)
                .success(resp -> {
                    // Conversion runs only when a listener is set, so with a null listener a
                    // successful response is dropped without being converted.
                    if (listener != null) {
                        AdSourceManager res = GlobalConfigConverter.convert(resp);
                        listener.onResponse(res);
                    }
                })
                .fail(errorListener)
                .retryPolicy(new DefaultRetryPolicy(
                        10 * 1000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                ))
                .build();
        request.send();
    }

    /**
     * Both requests build their URL here, so they share getPath's path and differ only in the key
     * passed.
     */
    @Override
    public String buildUrl(String key) {
        return UrlBuilder.buildUrl(UrlBuilder.getHost(), getPath(), key);
    }
}
