/*
 * A Runnable that POSTs a JSON body with an X-APIKEY header to a URL through HttpClient. It then
 * reports the result on the main thread. When x2.o00oOooO(context) returns false, it posts a
 * NotifyRunnable with 0 and sends nothing. Any thrown error gives a NotifyRunnable with 1, and a
 * completed post gives an UploadSuccessRunnable.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ReportUploadTask implements Runnable {
    /**
     * It is shared by all tasks and bound to the main looper, so the result runnables run on the
     * UI thread whichever thread runs the task.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public String url;
    public String apiKey;
    public String body;
    public final ResultListener callback;
    public Context context;

    @Override
    public void run() {
        try {
            if (!com.bytedance.applog.x2.o00oOooO(context)) {
                MAIN_HANDLER.post(new NotifyRunnable(this, 0));
                return;
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("X-APIKEY", apiKey);
            // getBytes uses the platform default charset. A null body or url, or a network
            // exception, lands in the catch below.
            HttpClient.getInstance().post(url, body.getBytes(), headers);
            MAIN_HANDLER.post(new UploadSuccessRunnable(this));
        } catch (Throwable error) {
            error.printStackTrace();
            MAIN_HANDLER.post(new NotifyRunnable(this, 1));
        }
    }

    public ReportUploadTask(String url, String apiKey, String body, ResultListener callback, Context context) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
        this.callback = callback;
        this.context = context;
    }
}
