/*
 * Adds the type and the extra fields to the caller's JSON body. It then builds a ReportUploadTask
 * from the store's upload URL and API key and gives it to MainThreadExecutor. The body object is
 * changed in place, so a caller that reuses it sees the added keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a statistics request of a kind to the store's upload address through a ReportUploadTask, whose
 * listener hears the outcome on the main thread.
 */
public final class RequestSender {

    private RequestSender() {
    }

    /**
     * @param type       the request's kind, sent in the body
     * @param extra      more fields for the body (may be null)
     * @param background run on a worker thread, else here
     */
    public static void send(SessionStore store, int type, JSONObject body, ResultListener listener,
                            Map<String, Object> extra, boolean background) {
        try {
            body.put("type", type);
            if (extra != null) {
                // Extras are put after type, so an extra keyed "type" replaces it. A JSONException
                // stops the remaining puts, but the request is still sent with the fields already
                // added.
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SyncSettings settings = store.settings;
        // The body becomes a string here, so later changes to the JSONObject do not reach this
        // request.
        ReportUploadTask task = new ReportUploadTask(settings.getUploadUrl(), settings.getApiKey(),
                body.toString(), listener, AppSdk.getApplicationContext());
        MainThreadExecutor.execute(task, background);
    }
}
