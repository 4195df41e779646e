/*
 * Process-wide singleton that sends one report request. The URL is the base URL, a separator, the
 * AES-encrypted parameters built from the app context, and the configured product id. The request
 * callbacks only build strings locally, so a report's outcome is not passed back to the caller.
 */
package unnamed;

import android.content.Context;

import com.blizzard.tool.network.response.IResponse;

public class ReportManager {

    private static ReportManager instance;
    private Context context;

    private ReportManager(Context context) {
        // Keeping the application context avoids holding on to whatever component made the first
        // call.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls ignore the argument and return the
     * existing instance.
     */
    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        return instance;
    }

    public void uploadReport() {
        try {
            // 构建请求URL
            String base_url_values = ApiCreator.getBaseUrl(StringDecoder.decode(""));
            String separator = StringDecoder.decode("");
            String adData = AesCodec.getInstance().encryptWithDefaults(ConfigBuilder.buildParams(context), StringDecoder.decode(""));
            String url1 = base_url_values + separator + adData + StringDecoder.decode("") + AppConfigManager.getInstance().getConfig().getPrdId();
            // 发送请求并处理响应
            ApiRequest.of(url1).request(new IResponse<Object>() {
                @Override
                public void onFailure(String s, String s1) {
                    // 请求失败
                    String TAG = StringDecoder.decode("") + s + StringDecoder.decode("") + s1;
                }

                @Override
                public void onSuccess(Object hashMap) {
                    // 请求成功
                    StringDecoder.decode("");
                }
            });

        } catch (Exception e) {
            // Failures while building the URL or starting the request are printed and swallowed,
            // so nothing reaches the caller.
            e.printStackTrace();
        }
    }
}
