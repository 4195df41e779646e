/*
 * Receives named events with JSON payloads and flushes them when asked.
 */
package unnamed;

import org.json.JSONObject;

public interface EventSink {
    void flush();

    void log(String eventName, JSONObject eventData);
}
