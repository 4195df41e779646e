/*
 * Builds a JSON payload of a reward video's outcome flags, position, source and extra, then
 * reports it through AppSdk.reportEvent. Every key and the event name come from
 * StringDecoder.decode, so the names sent out are not visible here.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Reports how a reward video went (rewarded, shaken, closed) as an event. */
public class AdReporter {
    private final Context context;

    public AdReporter(Context context) {
        this.context = context;
    }

    public void report(boolean clicked, String position, boolean skipped, boolean shaken, boolean rewarded,
                       boolean closed, String source, String extra) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), clicked);
            params.put(StringDecoder.decode(""), position);
            params.put(StringDecoder.decode(""), skipped);
            params.put(StringDecoder.decode(""), shaken);
            params.put(StringDecoder.decode(""), rewarded);
            params.put(StringDecoder.decode(""), closed);
            params.put(StringDecoder.decode(""), source);
            params.put(StringDecoder.decode(""), extra);
        } catch (Exception ignored) {
        }
        AppSdk.reportEvent(StringDecoder.decode(""), params);
    }
}
