/*
 * Builds the queue on the first request, under the class lock, and returns the same queue
 * afterwards.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue (HttpURLConnection, answers cached on disk).
 */
public final class QueueHelper {

    private static RequestQueue queue;

    private QueueHelper() {
    }

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // The cache folder sits under the app's cache directory and is reached through the
            // application context, so no activity is held.
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            // The queue is started once here, so callers can add requests to it right away.
            queue.start();
        }
        return queue;
    }
}
