/*
 * Runnable that sends one analytics event recording a timestamp and a count each time it runs.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter implements Runnable {

    private final long timestamp;
    private final int count;


    public StatReporter(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    private void reportEvent() {
        JSONObject attributes = new JSONObject();
        // Both values go into one JSONObject passed to Analytics2.track; if a put throws
        // JSONException, the trace is printed and the event is not sent.
        try {
            attributes.put(StringDecoder.decode(""), timestamp);
            attributes.put(StringDecoder.decode(""), count);
            StringDecoder.decode("");
            String key = StringDecoder.decode("") + timestamp + StringDecoder.decode("") + count;
            Analytics2.track(StringDecoder.decode(""), attributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        // A negative timestamp skips reporting entirely; zero and positive values are sent.
        if (timestamp >= 0) {
            reportEvent();
        }
    }
}
