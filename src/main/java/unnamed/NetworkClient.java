package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public class NetworkClient {

    private static final String TAG = "ma2";

    private final GlobalConfigRequest client;


    private NetworkClient(Context context) {
        Context mContext = context.getApplicationContext();
        client = new GlobalConfigRequest(mContext);
    }

    private static volatile NetworkClient instance;

    public static NetworkClient getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient(context);
                }
            }
        }

        return instance;
    }

    public void fetchConfig(ResponseCallback<AdSourceManager> callback) {
        client.requestGlobalConfig(
                callback::onSuccess,
                error -> callback.onFailure(error.getMessage())
        );
    }


    public void fetchParsed(ResponseCallback<AdSourceManager> callback) {
        client.requestGroupInfo(
                response -> {
                    AdSourceManager config = JSON.parseObject(response.toString(), AdSourceManager.class);
                    callback.onSuccess(config);
                },
                error -> callback.onFailure(error.getMessage())
        );
    }
}
