/*
 * Queues each tracked event into the statistics cache and, for each batch the cache releases,
 * posts one JSON body to the upload address and key from SessionStore's settings. The dispatcher
 * is built with this instance, and the upload task reports back to it, where results are only
 * logged. One instance exists per application object, rebuilt if that object changes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.xiang.yun.common.statistics.cache.repository.Stat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The app's statistics upload: events wait in StatDispatchHandler's cache, and each batch it takes out
 * goes to the statistics server in one ReportUploadTask.
 */
public final class StatUploader implements StatCacheSource, ResultListener {
    private static final String TAG = "StatUploader";
    private static volatile StatUploader instance;

    private final Context app;
    private final SessionStore store = new SessionStore();
    private final StatDispatchHandler dispatcher;

    private StatUploader(Context app) {
        this.app = app;
        dispatcher = new StatDispatchHandler(this, null);
    }

    /** The running application's upload. */
    public static StatUploader getInstance() {
        Context app = Utils.getApp();
        StatUploader current = instance;
        // The held instance is replaced when Utils returns a different application object,
        // compared by identity.
        if (current == null || current.app != app) {
            synchronized (StatUploader.class) {
                if (instance == null || instance.app != app) {
                    instance = new StatUploader(app);
                }
                current = instance;
            }
        }
        return current;
    }

    /** Caches one event, then has the events waiting uploaded. */
    public void track(String event, JSONObject params) {
        dispatcher.enqueueStat(event, params);
        dispatcher.enqueueDefaultCheck();
    }

    /** Runs on the cache's thread: sends the batch as one body {"list": [events]}. */
    @Override
    public void upload(List<Stat> stats) {
        JSONArray list = new JSONArray();
        try {
            for (Stat stat : stats) {
                JSONObject item = new JSONObject();
                item.put("event", stat.event);
                // Params are parsed back from their stored text so they nest as an object; null
                // params leave the key out, since org.json's put with a null value removes the
                // key.
                item.put("params", stat.params == null ? null : new JSONObject(stat.params));
                item.put("time", stat.time);
                list.put(item);
            }
            JSONObject body = new JSONObject().put("list", list);
            SyncSettings settings = store.settings;
            // run is called directly, so the request starts on the thread that called upload.
            new ReportUploadTask(settings.getUploadUrl(), settings.getApiKey(), body.toString(), this,
                    app).run();
        } catch (JSONException e) {
            // A malformed params text aborts the whole batch here, before any request is made.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "batch uploaded");
    }

    @Override
    public void onError(int status) {
        Log.w(TAG, "batch upload failed: " + status);
    }
}
