/*
 * Fetches one file per strategy key with OkHttp's enqueue, so download returns at once and the
 * callback runs later on an OkHttp worker thread. The response body streams into the cache file
 * AdStrategyManager gives for the key, replacing any earlier copy. Success reports that file's
 * absolute path.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a strategy file (AdStrategyManager) from the ad server's address that AdConfig gives
 * (its config URL) into the strategy cache; a file that can't be read is dropped (fallback), to be
 * downloaded again with the next strategy list.
 */
public class AdDownloader {
    private final OkHttpClient client = new OkHttpClient();
    private final String baseUrl;

    public AdDownloader(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void download(String key, String name, ResponseCallback<String> callback) {
        // Checked before any request is made, so for a missing address or key the failure is
        // reported at once on the caller's thread.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(key)) {
            callback.onFailure("no address for strategy " + key);
            return;
        }
        final File target = AdStrategyManager.getInstance().getCacheFile(key);
        // The key becomes the last path segment, after /strategy/.
        Request request = new Request.Builder().url(baseUrl + "/strategy/" + key).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null; String.valueOf turns that into the text "null" instead
                // of throwing.
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early
                // failure return.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        callback.onFailure("http " + r.code());
                        return;
                    }
                    // Both streams close before success is reported, so the file is complete by
                    // the time its path is handed out.
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    callback.onSuccess(target.getAbsolutePath());
                } catch (IOException e) {
                    callback.onFailure(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** The downloaded file was unreadable: drop it. */
    public void fallback(String key, String name) {
        AdStrategyManager manager = AdStrategyManager.getInstance();
        manager.deleteFile(manager.getStrategyFile(key));
    }
}
